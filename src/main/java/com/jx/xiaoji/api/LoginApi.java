/*
 * Describes an SMS-code login request for an account and channel, plus a holder for an access
 * token, a refresh token and a last refresh time.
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
public class LoginApi implements IRequestApi {
    private String account;
    private String smsCode;
    private String channelCode;
    /**
     * Client defaults to 1 unless a caller changes it.
     */
    private int client = 1;

    @Override
    public String getApi() {
        return "/user/smsLogin";
    }

    @Setter
    @ToString
    @Accessors(chain = true)
    @EqualsAndHashCode
    @Getter
    public static class LoginData {
        private String accessToken;
        private String refreshToken;
        private long lastRefreshTime;
    }
}
