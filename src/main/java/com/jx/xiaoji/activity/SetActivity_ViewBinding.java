/*
 * Binds SetActivity's eight views for ButterKnife: each view is looked up by id and assigned to
 * its field, and unbind nulls all eight. A missing id makes findRequiredView* fail during binding,
 * not later when the field is used.
 */
package com.jx.xiaoji.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.llUserAgreement = Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
    // The plain lookup, with no cast, is used because the field is declared as View.
    target.v_1 = Utils.findRequiredView(source, R.id.v_1, "field 'v_1'");
    target.llPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.ll_privacy_policy, "field 'llPrivacyPolicy'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llWithdrawalSet = Utils.findRequiredViewAsType(source, R.id.ll_withdrawal_set, "field 'llWithdrawalSet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvLogout = null;
    target.ivReturn = null;
    target.llUserAgreement = null;
    target.v_1 = null;
    target.llPrivacyPolicy = null;
    target.llPhone = null;
    target.llWithdrawalSet = null;
  }
}
