// Stand-in for JsBridge's BridgeHandler: answers a page's call through the given function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
