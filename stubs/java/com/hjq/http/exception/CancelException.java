// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.exception;

public class CancelException extends HttpException {
    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
