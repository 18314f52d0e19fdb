/*
 * Reads the screen size in pixels and converts dp to pixels from the display metrics.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Context;

public class DensityTool {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 66 dp at density 3
        // is 198.0 + 0.5, so 198.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
