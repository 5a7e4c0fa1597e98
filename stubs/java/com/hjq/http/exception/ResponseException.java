// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.exception;

import okhttp3.Response;

public class ResponseException extends HttpException {
    private final Response response;

    public ResponseException(String message, Response response) {
        super(message);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
