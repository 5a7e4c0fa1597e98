// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.exception;

public class ServerException extends HttpException {
    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
