/*
 * Finds the refresh layout and the recycler view in the inflated goods layout, assigns them to
 * GoodsFragment's fields, and clears both again on unbind.
 */
package com.jx.xiaoji.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GoodsFragment_ViewBinding implements Unbinder {
  private GoodsFragment target;

  @UiThread
  public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
    this.target = target;

    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
    // The rv_container view goes into the field named rlvContainer; the call throws if the id is
    // missing or the view is not a RecyclerView.
    target.rlvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rlvContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any second unbind call fails the check above.
    this.target = null;

    target.srlContainer = null;
    target.rlvContainer = null;
  }
}
