// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.config;

/**
 * A request; its path is appended to the server's host and its non-static fields are sent as
 * the parameters.
 */
public interface IRequestApi {
    String getApi();
}
