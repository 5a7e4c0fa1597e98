// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.exception;

public class ResultException extends HttpException {
    private final Object result;

    public ResultException(String message, Object result) {
        super(message);
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
