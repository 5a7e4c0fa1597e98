// Stand-in for the XUI library (com.xuexiang.xui), which no registry here serves.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

import com.xuexiang.xui.XUI;

public final class ResUtils {

    /** The resources of the application given to XUI.init. */
    public static Resources getResources() {
        return XUI.getContext().getResources();
    }
}
