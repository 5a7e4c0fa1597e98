/*
 * Describes the request for the "/vajra/area/list" endpoint, with an int type field, and a nested
 * data class holding six strings for one area entry. The data class is Parcelable, so it can be
 * passed through Android bundles and intents. It rebuilds itself from a Parcel by reading fields
 * in exactly the order writeToParcel writes them. Lombok generates its accessors, and chained
 * setters return this.
 */
package com.jx.xiaoji.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VajraAreaApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/vajra/area/list";
    }

    /**
     * Request parameter; Lombok generates a getter and a chained setter for it.
     */
    private int type;

    @Data
    @Accessors(chain = true)
    public static class VajraAreaData implements Parcelable, java.io.Serializable {
        private String icon;
        private String remark;
        private String subhead;
        private String title;
        private String topic;
        private String url;

        /**
         * Read order title, subhead, icon, url, topic, remark must match writeToParcel, otherwise
         * values land in the wrong fields.
         */
        private VajraAreaData(Parcel in) {
            title = in.readString();
            subhead = in.readString();
            icon = in.readString();
            url = in.readString();
            topic = in.readString();
            remark = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Creator<VajraAreaData> CREATOR = new Creator<VajraAreaData>() {
            @Override
            public VajraAreaData createFromParcel(Parcel in) {
                return new VajraAreaData(in);
            }

            @Override
            public VajraAreaData[] newArray(int size) {
                return new VajraAreaData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order defines the parcel layout that the Parcel constructor reads back.
            dest.writeString(title);
            dest.writeString(subhead);
            dest.writeString(icon);
            dest.writeString(url);
            dest.writeString(topic);
            dest.writeString(remark);
        }
    }

}
