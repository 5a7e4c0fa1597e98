// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.config;

import java.util.Map;

/**
 * Called before each request is sent; may add parameters and headers.
 */
public interface IRequestInterceptor {
    void interceptArguments(IRequestApi api, Map<String, Object> params, Map<String, String> headers);
}
