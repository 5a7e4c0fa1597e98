// Stand-in for the trade SDK's start callback.
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
