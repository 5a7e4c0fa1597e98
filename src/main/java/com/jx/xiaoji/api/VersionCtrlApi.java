/*
 * Describes the request for the "/version/ctrl/last" endpoint, and a response holding a version
 * string and a force flag.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VersionCtrlApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/version/ctrl/last";
    }

    /**
     * Static, so it is shared by all instances, and Lombok generates no accessors for it.
     */
    public static String version = "1.0.1";

    @Data
    @Accessors(chain = true)
    public static class VersionCtrlData {
        private String version;
        private Boolean force;
    }
}
