/*
 * Describes a request to the user logout path with no fields.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

public class LogoutApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/user/logout";
    }
}
