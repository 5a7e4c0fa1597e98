/*
 * Describes a paged request to the rebate goods list path, chosen by type, along with the shapes
 * of a page and of its items. A page holds its size, current index and a list of records. Each
 * record carries prices, a coupon, a rebate and images, and can be written into an Android Parcel
 * and rebuilt from one, field by field in a fixed order.
 */
package com.jx.xiaoji.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import java.util.List;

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
public class GoodsListApi implements IRequestApi {
    private int type;
    private int current;
    /**
     * Page size defaults to 20 unless a caller sets another value through the chained setter.
     */
    private int size = 20;

    @Override
    public String getApi() {
        return "/rebate/goods/list";
    }

    @Setter
    @ToString
    @Accessors(chain = true)
    @EqualsAndHashCode
    @Getter
    public static class GoodsListData {
        private int size;
        private int current;
        private List<GoodsListDataItem> records;
    }

    @Setter
    @ToString
    @Accessors(chain = true)
    @EqualsAndHashCode
    @Getter
    public static class GoodsListDataItem implements Parcelable {
        private String itemId;
        private String title;
        // 券后价
        private String finalPrice;
        // 原价
        private String zkFinalPrice;
        // 券
        private String couponAmount;
        // 赚
        private String rebateMoney;
        private List<String> smallImages;
        private String pictUrl;

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other shifts every later value into the wrong field.
         */
        private GoodsListDataItem(Parcel parcel) {
            itemId = parcel.readString();
            title = parcel.readString();
            finalPrice = parcel.readString();
            zkFinalPrice = parcel.readString();
            couponAmount = parcel.readString();
            rebateMoney = parcel.readString();
            smallImages = parcel.createStringArrayList();
            pictUrl = parcel.readString();
        }

        /**
         * Required by Parcelable; the framework calls it to rebuild single items and arrays of
         * items from a Parcel.
         */
        public static final Creator<GoodsListDataItem> CREATOR = new Creator<GoodsListDataItem>() {
            @Override
            public GoodsListDataItem createFromParcel(Parcel in) {
                return new GoodsListDataItem(in);
            }

            @Override
            public GoodsListDataItem[] newArray(int size) {
                return new GoodsListDataItem[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemId);
            dest.writeString(title);
            dest.writeString(finalPrice);
            dest.writeString(zkFinalPrice);
            dest.writeString(couponAmount);
            dest.writeString(rebateMoney);
            dest.writeStringList(smallImages);
            dest.writeString(pictUrl);
        }
    }
}
