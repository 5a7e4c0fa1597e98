/*
 * Binds MainActivity's three views for ButterKnife: each view is looked up by id in the source
 * view, cast to the field's type and assigned. unbind clears the fields and drops the target
 * reference.
 */
package com.jx.xiaoji.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jfx.qxyh.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bnvBottom = Utils.findRequiredViewAsType(source, R.id.bnv_bottom, "field 'bnvBottom'", BottomNavigationView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContent'", FrameLayout.class);
    target.llFixedCustomerService = Utils.findRequiredViewAsType(source, R.id.ll_fixed_customer_service, "field 'llFixedCustomerService'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnvBottom = null;
    target.flContent = null;
    target.llFixedCustomerService = null;
  }
}
