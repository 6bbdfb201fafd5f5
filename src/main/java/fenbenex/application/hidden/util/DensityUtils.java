/*
 * Turns dp into pixels, scaling by screen density and rounding to the nearest pixel.
 */
package fenbenex.application.hidden.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
