// Stand-in for RxHttp's request builder as the code calls it: n = postForm(path), d = add(key, value).
package l.f.i;

import java.util.LinkedHashMap;
import java.util.Map;

public class p {

    static String baseUrl;

    final String path;
    final Map<String, String> fields = new LinkedHashMap<>();

    p(String path) {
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
    public static p n(String path) {
        return new r(path);
    }

    /**
     * Adds a form field.
     */
    public p d(String key, String value) {
        fields.put(key, value);
        return this;
    }
}
