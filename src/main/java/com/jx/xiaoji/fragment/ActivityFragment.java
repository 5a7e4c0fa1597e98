/*
 * Shows promotion images in a pull-to-refresh page. The images are loaded through PromotionImgUtil
 * into the twenty image views in promotionImgIds, once when the view is created and again on every
 * pull-down.
 */
package com.jx.xiaoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jfx.qxyh.R;
import com.jx.xiaoji.utils.PromotionImgUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

public class ActivityFragment extends BottomNavigationFragment {

    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    /**
     * Twenty image view ids, handed to PromotionImgUtil together with the number 3 on each load.
     */
    int[] promotionImgIds = {R.id.iv_promotion_img_3_0, R.id.iv_promotion_img_3_1, R.id.iv_promotion_img_3_2, R.id.iv_promotion_img_3_3, R.id.iv_promotion_img_3_4, R.id.iv_promotion_img_3_5, R.id.iv_promotion_img_3_6, R.id.iv_promotion_img_3_7, R.id.iv_promotion_img_3_8, R.id.iv_promotion_img_3_9, R.id.iv_promotion_img_3_10, R.id.iv_promotion_img_3_11, R.id.iv_promotion_img_3_12, R.id.iv_promotion_img_3_13, R.id.iv_promotion_img_3_14, R.id.iv_promotion_img_3_15, R.id.iv_promotion_img_3_16, R.id.iv_promotion_img_3_17, R.id.iv_promotion_img_3_18, R.id.iv_promotion_img_3_19};
    private MMKV mmkv;

    /**
     * The MMKV instance comes from the caller and is passed on unchanged to every PromotionImgUtil
     * call.
     */
    public ActivityFragment(int index, String title, int iconSelector, MMKV mmkv) {
        super(index, title, iconSelector);
        this.mmkv = mmkv;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, null);
        // Binding must come first, because getPromotionImg on the next line already uses
        // srlContainer.
        ButterKnife.bind(this, view);
        this.getPromotionImg();
        srlContainer.setOnRefreshListener(refreshLayout -> getPromotionImg());
        return view;
    }

    private void getPromotionImg() {
        PromotionImgUtil.getPromotionImg(3, promotionImgIds, this.getActivity(), ActivityFragment.this, false, mmkv);
        // The refresh header is closed, marked successful, as soon as the util call returns.
        srlContainer.finishRefresh(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
