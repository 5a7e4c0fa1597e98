// Stand-in for JsBridge's BridgeWebViewClient: gives the page its bridge object and takes its messages.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    /** A page message is this prefix followed by the URL-encoded JSON message. */
    public static final String MESSAGE_URL = "jsbridge://message/";

    // window.WebViewJavascriptBridge: callHandler(name, data, cb), registerHandler(name, fn(data, answer));
    // each message goes out through a new hidden iframe; fires WebViewJavascriptBridgeReady when installed
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},count=0;"
            + "function send(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove()},1000)}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='js_'+(++count);callbacks[m.callbackId]=cb}send(m)},"
            + "registerHandler:function(name,fn){handlers[name]=fn},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return}"
            + "var h=handlers[m.handlerName];"
            + "if(h)h(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d})})}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e)"
            + "})()";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BRIDGE_JS);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(MESSAGE_URL)) {
            return false;
        }
        webView.receive(Uri.decode(url.substring(MESSAGE_URL.length())));
        return true;
    }
}
