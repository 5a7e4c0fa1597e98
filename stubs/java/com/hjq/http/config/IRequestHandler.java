// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

/**
 * Turns a response into the listener's result and a failure into the exception handed on; both
 * run on the request's background thread.
 */
public interface IRequestHandler {
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, okhttp3.Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
