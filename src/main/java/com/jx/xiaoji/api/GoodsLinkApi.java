/*
 * Describes a request to the rebate goods tb URL path, carrying one goods ID set through a chained
 * Lombok setter.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@ToString
@Accessors(chain = true)
@EqualsAndHashCode
@Getter
public class GoodsLinkApi implements IRequestApi {

    private String goodsId;

    @Override
    public String getApi() {
        return "/rebate/goods/tb/url";
    }
}
