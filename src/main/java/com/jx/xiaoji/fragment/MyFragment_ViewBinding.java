/*
 * Looks up each view that MyFragment uses by its id in the given root view and stores it in the
 * matching field, so the fragment can use those fields after binding. unbind sets every one of
 * them back to null and leaves the binding unusable afterward.
 */
package com.jx.xiaoji.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;

    /**
     * Every field is required. If any id is missing from the layout, or its view is not of the
     * given class, findRequiredViewAsType throws, and the quoted field name appears in the
     * message. Because of this, the layout passed in must contain all nineteen ids, including
     * srl_container as a SmartRefreshLayout.
     */
    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.llE = Utils.findRequiredViewAsType(source, R.id.ll_e, "field 'llE'", LinearLayout.class);
        target.llContactService = Utils.findRequiredViewAsType(source, R.id.ll_contact_service, "field 'llContactService'", LinearLayout.class);
        target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'llSet'", LinearLayout.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
        target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
        target.tvWaitMoney = Utils.findRequiredViewAsType(source, R.id.tv_wait_money, "field 'tvWaitMoney'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvLogin2 = Utils.findRequiredViewAsType(source, R.id.tv_login2, "field 'tvLogin2'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        target.tvGoWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_go_withdraw, "field 'tvGoWithdraw'", TextView.class);
        target.ivMoneyQuestion = Utils.findRequiredViewAsType(source, R.id.iv_money_question, "field 'ivMoneyQuestion'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind throws, since the first one cleared target on the following line.
        // Nulling target first means the binding no longer points at the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the fragment's references to the old views. Any of the
        // fragment's code that runs after this would find those fields null.
        target.ivVip = null;
        target.ivHead = null;
        target.llOrder = null;
        target.llE = null;
        target.llContactService = null;
        target.llSet = null;
        target.llCoupon = null;
        target.llInvite = null;
        target.tvOpenVip = null;
        target.tvMoney = null;
        target.srlContainer = null;
        target.tvWaitMoney = null;
        target.tvIntegral = null;
        target.tvLogin = null;
        target.tvLogin2 = null;
        target.tvNickname = null;
        target.tvTotalMoney = null;
        target.tvGoWithdraw = null;
        target.ivMoneyQuestion = null;
    }
}
