// Stand-in for RxHttp's request builder as the code calls it: postForm(path), add(key, value).
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class RxHttp {

    static String baseUrl;

    final String path;
    final Map<String, String> fields = new LinkedHashMap<>();

    RxHttp(String path) {
        this.path = path;
    }

    /**
     * Set once at start; every path is resolved against it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * A form POST to baseUrl + path.
     */
    public static RxHttpFormParam postForm(String path) {
        return new RxHttpFormParam(path);
    }
}
