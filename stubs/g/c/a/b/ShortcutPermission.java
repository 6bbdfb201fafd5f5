// Stand-in for a shortcut helper's permission check as the code calls it: may this app pin shortcuts.
package g.c.a.b;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

public class ShortcutPermission {

    /**
     * 0 when the launcher lets the app pin shortcuts, -1 when it does not.
     */
    public static int check(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? 0 : -1;
    }
}
