// Stand-in for the trade SDK (shop and sign-in service, not available here): its start always fails.
package com.baichuan.nb_trade.core;

import android.app.Application;

import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {

    public static final int CODE_NOT_AVAILABLE = -1;

    public static void asyncInit(Application application, Map<String, Object> params, AlibcTradeInitCallback callback) {
        callback.onFailure(CODE_NOT_AVAILABLE, "trade service is not available");
    }
}
