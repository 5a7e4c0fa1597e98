/*
 * Points requests at the ApiConstant URL prefix and has their parameters sent as a JSON body.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class RequestServer implements IRequestServer {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return com.jx.xiaoji.constant.ApiConstant.API_URL_PREFIX;
    }
}
