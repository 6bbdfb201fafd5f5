package fenbenex.application.hidden.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for ad requests: express sizes are in dp, image sizes in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getWidthDp(Context context) {
        return getWidthPx(context) / metrics(context).density;
    }

    /**
     * A height in pixels, as dp for an express view.
     */
    public static float getExpressHeightDp(Context context, int heightPx) {
        return heightPx / metrics(context).density;
    }
}
