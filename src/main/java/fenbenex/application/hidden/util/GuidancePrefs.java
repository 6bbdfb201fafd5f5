package fenbenex.application.hidden.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small integer settings kept in the SharedPreferences file of the given name.
 */
public final class GuidancePrefs {

    private final SharedPreferences prefs;

    public GuidancePrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
