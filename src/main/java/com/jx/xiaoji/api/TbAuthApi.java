/*
 * Request for /rebate/goods/tb/auth that carries one sessionKey field; chained Lombok setters
 * return the object itself.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TbAuthApi implements IRequestApi {

    private String sessionKey;

    @Override
    public String getApi() {
        return "/rebate/goods/tb/auth";
    }
}
