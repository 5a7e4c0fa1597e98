// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.listener;

/**
 * Result callbacks, called on the main thread. The type argument of the listener's class is the
 * type the response is parsed into.
 */
public interface OnHttpListener<T> {
    void onSucceed(T result);

    void onFail(Exception e);
}
