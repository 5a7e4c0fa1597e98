/*
 * Shows one goods item handed over in the starting intent and, on buy, asks the server for that
 * item's link and opens it with ACTION_VIEW. start() puts the item under PARAM_ITEM, and onCreate
 * reads it back as a Parcelable, so the item type must stay Parcelable. onCreate fills the cover,
 * the first small image, title, prices, rebate and coupon from that one item, and the buy button
 * passes the same item on to buy().
 */
package com.jx.xiaoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.GoodsLinkApi;
import com.jx.xiaoji.api.GoodsListApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.jx.xiaoji.utils.ToastUtil;

/**
 * Shows the goods item it was given; buy asks the server for the item's link and opens it.
 */
public class GoodsDetailActivity extends AppCompatActivity {

    /**
     * Extra key written by start() and read in onCreate; renaming it on one side only makes the
     * screen get no item.
     */
    public static final String PARAM_ITEM = "item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_goods_detail);

        // Every view filled below reads from this one item.
        GoodsListApi.GoodsListDataItem item = getIntent().getParcelableExtra(PARAM_ITEM);

        Glide.with(this).load(item.getPictUrl()).into((ImageView) findViewById(R.id.iv_cover_pic));
        // 第一张小图
        ImageView ivSmallImage = findViewById(R.id.iv_small_image);
        // The small image view only changes its visibility when the list has at least one entry,
        // and only the first entry is shown, e.g. ['s1','s2'] shows s1.
        if (item.getSmallImages() != null && !item.getSmallImages().isEmpty()) {
            ivSmallImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(item.getSmallImages().get(0)).into(ivSmallImage);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText(item.getFinalPrice());
        // The original price gets a currency sign in front, e.g. zkFinalPrice "12.90" shows
        // "￥12.90".
        TextView tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvOriginalPrice.setText("￥" + item.getZkFinalPrice());
        // The strike-through flag is OR'd in so the paint flags the view already has are kept.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findViewById(R.id.tv_cash_return_price)).setText(item.getRebateMoney());
        // 优惠卷
        if (item.getCouponAmount() != null && !item.getCouponAmount().equals("")) {
            // Only a non-null, non-empty amount shows the coupon, with a unit suffix: "3" becomes
            // "3元券".
            TextView tvCoupon = findViewById(R.id.tv_coupon);
            tvCoupon.setText(item.getCouponAmount() + "元券");
            tvCoupon.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        findViewById(R.id.tv_buy).setOnClickListener(v -> buy(item));
    }

    /**
     * Sends a GET with the item's id, treats the answer's data as a URL and starts whatever
     * handles it; a failed request only shows the exception message as a toast.
     */
    private void buy(GoodsListApi.GoodsListDataItem item) {
        EasyHttp.get(this)
                .api(new GoodsLinkApi().setGoodsId(item.getItemId()))
                .request(new OnHttpListener<Response<String>>() {
                    @Override
                    public void onSucceed(Response<String> result) {
                        // The link text is parsed as a Uri, so the data must be a full URL such as
                        // an https address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getData())));
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toast(GoodsDetailActivity.this, e.getMessage());
                    }
                });
    }

    public static void start(Activity activity, GoodsListApi.GoodsListDataItem item) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra(PARAM_ITEM, item);
        activity.startActivity(intent);
    }
}
