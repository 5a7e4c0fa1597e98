// Stand-in for the trade SDK's business module (not available here): there is no debug log to turn off.
package com.baichuan.nb_trade.core;

public class AlibcTradeBiz {

    public static void turnOffDebug() {
    }
}
