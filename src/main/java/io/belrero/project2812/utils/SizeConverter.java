/*
 * Converts dp to pixels by screen density, rounded: 10 dp at density 2.75 gives 28.
 */
package io.belrero.project2812.utils;

import android.content.Context;

public class SizeConverter {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
