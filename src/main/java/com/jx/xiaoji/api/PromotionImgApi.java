/*
 * Describes the request for /activity/info/list, whose single type field is its parameter;
 * PromotionImgData is the shape of one returned entry, holding an image, a link and dialog display
 * settings.
 */
package com.jx.xiaoji.api;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PromotionImgApi implements IRequestApi {

    private int type;

    @Override
    public String getApi() {
        return "/activity/info/list";
    }


    @Data
    @Accessors(chain = true)
    @ToString
    public static class PromotionImgData {

        private Long id;
        private String img;
        private String url;
        private Boolean dialog;
        private Integer dialogShowCount;

    }
}
