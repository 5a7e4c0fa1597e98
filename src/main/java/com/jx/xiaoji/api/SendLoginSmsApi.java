/*
 * Request for /user/sendLoginSms that carries one account field; chained Lombok setters return the
 * object itself.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SendLoginSmsApi implements IRequestApi {


    private String account;

    @Override
    public String getApi() {
        return "/user/sendLoginSms";
    }

}
