/*
 * Describes the request for the "/wallet/statistics" endpoint, whose response holds three money
 * amounts kept as strings.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;

public class WalletApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/wallet/statistics";
    }

    @Data
    public static class RebateData {
        private String money;
        private String totalMoney;
        private String waitMoney;
    }
}
