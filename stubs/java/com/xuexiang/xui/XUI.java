// Stand-in for the XUI library (com.xuexiang.xui), which no registry here serves.
package com.xuexiang.xui;

import android.app.Application;

/**
 * Holds the application for the utils.
 */
public final class XUI {

    private static Application application;

    public static void init(Application application) {
        XUI.application = application;
    }

    public static Application getContext() {
        return application;
    }
}
