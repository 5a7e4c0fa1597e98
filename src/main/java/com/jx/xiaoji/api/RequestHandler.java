/*
 * Turns raw HTTP replies and failures into the app's exceptions for the HTTP library's callbacks.
 * requestSucceed parses a 2xx body with the shared Gson and returns it only when the app's
 * Response reports success, throwing TokenException for auth or token-timeout failures.
 * requestFail then logs the user out on a TokenException and maps lower-level network errors to
 * timeout, server, network or cancel errors with user-facing messages.
 */
package com.jx.xiaoji.api;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.activity.LoginActivity;
import com.jx.xiaoji.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class RequestHandler implements IRequestHandler {

    private final Application xiaoJiApplication;
    private final MMKV mmkv;

    public RequestHandler(Application application) {
        this.xiaoJiApplication = application;
        // The store uses the package name as its ID, the same as TokenIntercept, so both work on
        // one shared accessToken entry.
        mmkv = MMKV.mmkvWithID(application.getPackageName());
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        if (e instanceof HttpException) {
            AppCompatActivity activity;
            if (lifecycle instanceof AppCompatActivity) {
                activity = (AppCompatActivity) lifecycle;
            } else {
                activity = (AppCompatActivity) ((Fragment) lifecycle).getActivity();
            }
            if (e instanceof TokenException) {
                // The saved login and both in-memory copies are cleared before LoginActivity
                // opens, so no expired login is left behind.
                mmkv.remove("accessToken");
                XiaoJiApplication.getInstance().setUserData(null);
                XiaoJiApplication.getInstance().setLoginResult(null);
                activity.runOnUiThread(() -> ToastUtil.toast(XiaoJiApplication.getInstance(), e.getMessage()));
                LoginActivity.start(activity);
            }
            return e;
        } else if (e instanceof SocketTimeoutException) {
            return new TimeoutException("请求超时，请稍后重试", e);
        } else if (e instanceof UnknownHostException) {
            ConnectivityManager cm = (ConnectivityManager) xiaoJiApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An unknown host while a connected network is active points at the server, so the
            // user sees a server error; with no connection it is a network error.
            if (info != null && info.isConnected()) {
                return new ServerException("服务器异常，请稍后重试", e);
            }
            return new NetworkException("网络异常，请稍后重试", e);
        } else if (e instanceof IOException) {
            return new CancelException("", e);
        }
        return new HttpException(e.getMessage(), e);
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, okhttp3.Response response, Type type) throws Exception {
        // A caller asking for the raw okhttp Response gets it before any status check or body
        // read.
        if (okhttp3.Response.class.equals(type)) {
            return response;
        }
        if (response.isSuccessful()) {
            if (Headers.class.equals(type)) {
                return response.headers();
            }
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            // string() consumes the body, so it is read once and parsed from the text.
            String text = body.string();
            Gson gson = GsonFactory.getSingletonGson();
            Object data = gson.fromJson(text, type);

            // Only the app's Response wrapper is checked; for example, a reply with a failing auth
            // result becomes a TokenException, which requestFail turns into a logout.
            if (data instanceof com.jx.xiaoji.api.Response) {
                com.jx.xiaoji.api.Response<?> result = (com.jx.xiaoji.api.Response<?>) data;

                if (result.success()) {
                    return data;
                } else {
                    if (result.authFail() || result.tokenTimeout()) {
                        throw new TokenException("登录过期，请重新登录");
                    }
                }

                throw new ResultException(result.getMsg(), result);
            }
        }

        // Non-2xx replies, and 2xx replies that did not parse into the Response wrapper, end here.
        throw new ResponseException("服务器异常，请稍后重试", response);
    }


}
