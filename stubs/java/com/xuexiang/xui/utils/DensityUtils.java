// Stand-in for the XUI library (com.xuexiang.xui), which no registry here serves.
package com.xuexiang.xui.utils;

public final class DensityUtils {

    /** dp to pixels with the display density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * ResUtils.getResources().getDisplayMetrics().density + 0.5f);
    }
}
