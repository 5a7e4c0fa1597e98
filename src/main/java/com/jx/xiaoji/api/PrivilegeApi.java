/*
 * Describes a request to the equity goods path with a two-level shape, where each left item groups
 * a list of right items under its own icon and title.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import lombok.Data;

public class PrivilegeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/equity/goods/all";
    }

    @Data
    public static class PrivilegeLeftItem {
        private List<PrivilegeRightItem> goodsLists;
        private String icon;
        private String title;
    }

    @Data
    public static class PrivilegeRightItem {
        private String id;
        private String icon;
        private String subhead;
        private String title;
        private String topic;
    }
}
