/*
 * Request for /user/refreshToken that carries one refreshToken field; chained Lombok setters
 * return the object itself.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RefreshTokenApi implements IRequestApi {

    private String refreshToken;

    @Override
    public String getApi() {
        return "/user/refreshToken";
    }


}
