// Stand-in for the app's config server: answers api/queryConfigByKey from the bundled config.json.
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ConfigServer {

    /** The port of the app's config_base_url. */
    private static final int DEFAULT_PORT = 18931;

    private final HttpServer server;
    private final JsonObject config;

    private ConfigServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ConfigServer.class.getResourceAsStream("/configserver/config.json"),
                StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/queryConfigByKey", this::queryConfigByKey);
        server.start();
    }

    public static ConfigServer start(int port) throws IOException {
        return new ConfigServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Known keys get their entry with code 200; others code 404 with ads left on (closeAd 0).
     */
    private void queryConfigByKey(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = null;
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && "key".equals(URLDecoder.decode(pair[0], "UTF-8"))) {
                key = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        JsonObject answer;
        if (key != null && config.has(key)) {
            answer = config.getAsJsonObject(key).deepCopy();
            answer.addProperty("code", 200);
        } else {
            answer = new JsonObject();
            answer.addProperty("code", 404);
            answer.addProperty("closeAd", 0);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ConfigServer configServer = start(port);
        InetSocketAddress address = configServer.server.getAddress();
        System.out.println("config server on http://" + address.getHostString() + ":" + address.getPort() + "/");
    }
}
