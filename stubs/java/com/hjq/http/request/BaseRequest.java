// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Sends one request off the main thread with the global EasyConfig; R is the concrete request
 * type so api() can be chained.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycle;
    private IRequestApi api;

    BaseRequest(LifecycleOwner lifecycle) {
        this.lifecycle = lifecycle;
    }

    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        this.api = api;
        return (R) this;
    }

    /** Builds the request for the url (host + path) with the given parameters. */
    abstract Request.Builder createRequest(String url, Map<String, Object> params, EasyConfig config);

    public <T> void request(OnHttpListener<T> listener) {
        EasyConfig config = EasyConfig.getInstance();
        Type type = resultType(listener);
        EXECUTOR.execute(() -> {
            Object result;
            Exception error = null;
            try (okhttp3.Response response = execute(config)) {
                result = config.getHandler().requestSucceed(lifecycle, api, response, type);
            } catch (Exception e) {
                result = null;
                error = config.getHandler().requestFail(lifecycle, api, e);
            }
            Object finalResult = result;
            Exception finalError = error;
            MAIN.post(() -> {
                if (lifecycle.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (finalError != null) {
                    listener.onFail(finalError);
                } else {
                    @SuppressWarnings("unchecked")
                    T value = (T) finalResult;
                    listener.onSucceed(value);
                }
            });
        });
    }

    private okhttp3.Response execute(EasyConfig config) throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field field : api.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(api);
            if (value != null) {
                params.put(field.getName(), value);
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(api, params, headers);
        }
        Request.Builder builder = createRequest(config.getServer().getHost() + api.getApi(), params, config);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        for (int attempt = 0; ; attempt++) {
            try {
                return config.getClient().newCall(request).execute();
            } catch (IOException e) {
                if (attempt >= config.getRetryCount()) {
                    throw e;
                }
                Thread.sleep(config.getRetryTime());
            }
        }
    }

    /** The type argument of OnHttpListener on the listener's (anonymous) class. */
    private static Type resultType(Object listener) {
        for (Type t : listener.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
