// Stand-in for JsBridge's BridgeWebView: a WebView holding the native handlers of the page bridge.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages are JSON objects: a call {handlerName, data, callbackId?} or an answer {responseId, responseData}.
 * The page sends them through BridgeWebViewClient's URLs; native ones go out as javascript: URLs.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private int callbackCount;

    /**
     * JsBridge's BridgeWebView sets its own BridgeWebViewClient when built, but this constructor
     * sets none. Page messages reach receive only after a BridgeWebViewClient is set on the view.
     */
    public BridgeWebView(Context context) {
        super(context);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "java_" + (++callbackCount);
            callbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        send(message);
    }

    /** Takes a message from the page. */
    void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad bridge message: " + json);
            return;
        }
        if (message.has("responseId")) {
            CallBackFunction callBack = callbacks.remove(message.optString("responseId"));
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        String callbackId = text(message, "callbackId");
        handler.handler(text(message, "data"), data -> {
            if (callbackId != null) {
                Map<String, Object> response = new HashMap<>();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                send(response);
            }
        });
    }

    private static String text(JSONObject message, String name) {
        Object value = message.opt(name);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private void send(Map<String, Object> message) {
        // the WebView URL-decodes javascript: URLs, so '%' is written as a string escape
        String js = "javascript:(function(){var b=window.WebViewJavascriptBridge;if(b)b._handleMessageFromNative("
                + new JSONObject(message).toString().replace("%", "\\u0025") + ")})()";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadUrl(js));
        }
    }
}
