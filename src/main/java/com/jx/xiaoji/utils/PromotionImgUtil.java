package com.jx.xiaoji.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.api.PromotionImgApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.fragment.PromotionImgFragment;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * Loads one group of promotion images into the given image views.
 */
public class PromotionImgUtil {

    /**
     * Entries fill the views of imageViewIds in order and views left over are hidden. An entry
     * marked dialog is shown as a pop-up instead, only when showDialog is true and at most
     * dialogShowCount times (no limit when the server omits it); the count is kept in the store
     * under "promotionImgDialog" + id.
     */
    public static void getPromotionImg(int type, int[] imageViewIds, Activity activity, Fragment fragment, boolean showDialog, MMKV mmkv) {
        EasyHttp.post(fragment)
                .api(new PromotionImgApi().setType(type))
                .request(new OnHttpListener<Response<List<PromotionImgApi.PromotionImgData>>>() {
                    @Override
                    public void onSucceed(Response<List<PromotionImgApi.PromotionImgData>> result) {
                        // i counts only the views filled. Dialog entries take no view.
                        int i = 0;
                        for (PromotionImgApi.PromotionImgData item : result.getData()) {
                            // A null dialog flag counts as an image entry.
                            if (Boolean.TRUE.equals(item.getDialog())) {
                                String key = "promotionImgDialog" + item.getId();
                                // The count is stored as a string. A missing key reads as 0.
                                int count = Integer.parseInt(mmkv.getString(key, "0"));
                                // E.g. dialogShowCount 3: the dialog shows at stored counts 0, 1
                                // and 2, the store then holds 3, and it stops. The count rises
                                // only when the dialog is shown.
                                if (showDialog && (item.getDialogShowCount() == null || count < item.getDialogShowCount())) {
                                    mmkv.putString(key, String.valueOf(count + 1));
                                    new PromotionImgFragment(item.getImg(), item.getUrl()).show(fragment.getParentFragmentManager(), "");
                                }
                            } else if (i < imageViewIds.length) {
                                // Image entries beyond the number of views are dropped. The IDs
                                // are looked up in the activity, so they must be in its layout.
                                ImageView imageView = activity.findViewById(imageViewIds[i++]);
                                imageView.setVisibility(View.VISIBLE);
                                Glide.with(fragment).load(item.getImg()).into(imageView);
                                // The cast requires the given activity to be an AppCompatActivity.
                                imageView.setOnClickListener(v -> BridgeWebViewActivity.start((AppCompatActivity) activity, item.getUrl()));
                            }
                        }
                        // 没有数据的图片隐藏
                        for (; i < imageViewIds.length; i++) {
                            activity.findViewById(imageViewIds[i]).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }
}
