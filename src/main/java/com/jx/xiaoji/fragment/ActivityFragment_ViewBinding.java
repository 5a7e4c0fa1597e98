/*
 * Assigns ActivityFragment's refresh layout from the inflated view and clears it again on unbind.
 */
package com.jx.xiaoji.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  @UiThread
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    // Throws if the view has no srl_container or that view is not a SmartRefreshLayout.
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so any second unbind call fails the check above.
    this.target = null;

    target.srlContainer = null;
  }
}
