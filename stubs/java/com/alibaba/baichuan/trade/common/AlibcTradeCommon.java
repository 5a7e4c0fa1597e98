// Stand-in for the trade SDK's common module (not available here): there is no debug log to turn off.
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {

    public static void turnOffDebug() {
    }
}
