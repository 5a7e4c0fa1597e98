package com.jx.xiaoji.api;

import lombok.Data;

/**
 * The server's envelope for every answer: a business code, a message and the data.
 */
@Data
public class Response<T> {

    private int code;
    private String msg;
    private T data;

    /**
     * Only 200 counts as success. The two expiry codes below are told apart from other failures.
     */
    public boolean success() {
        return code == 200;
    }

    /**
     * 登录过期
     */
    public boolean authFail() {
        return code == 1000;
    }

    /**
     * token过期，可用refreshToken换取新的token
     */
    public boolean tokenTimeout() {
        return code == 1001;
    }
}
