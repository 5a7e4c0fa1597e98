// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

/**
 * Global settings for every request; into() makes them the ones in force.
 */
public final class EasyConfig {

    private static volatile EasyConfig instance;

    private final OkHttpClient client;
    private IRequestServer server;
    private IRequestHandler handler;
    private IRequestInterceptor interceptor;
    private int retryCount;
    private long retryTime;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /**
     * Gives null until into() has run, whereas EasyHttp's getInstance throws an
     * IllegalStateException.
     */
    public static EasyConfig getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryTime() {
        return retryTime;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public EasyConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyConfig setRetryTime(long retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    /**
     * Stores the settings without checking them, whereas EasyHttp's into() rejects a missing
     * client or server.
     */
    public void into() {
        instance = this;
    }
}
