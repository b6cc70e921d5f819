/*
 * Converts dp to whole pixels: 10 dp at density 2.75 gives 28.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;

public class UIUtils {
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
