// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.exception;

public class TokenException extends HttpException {
    public TokenException(String message) {
        super(message);
    }
}
