// Stand-in for the XUI library (com.xuexiang.xui), which no registry here serves.
package com.xuexiang.xui.utils;

import android.content.Context;

public final class StatusBarUtils {

    /** The platform's status_bar_height dimen in pixels, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
