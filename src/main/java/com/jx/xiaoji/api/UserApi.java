/*
 * Request for /user/info with no parameters; UserData is the reply's shape, with login and VIP
 * flags plus head, nickname and phone strings.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/user/info";
    }

    @Data
    @Accessors(chain = true)
    @ToString
    public static class UserData {

        private boolean appLogin;

        private String head;

        private String nickname;

        private String phone;

        private boolean vip;

    }
}
