/*
 * Binds the fragment's WrapViewGroup field to the wvg_vajra_area view of its layout, throwing if
 * that view is missing or of another type. unbind nulls the field, and a second unbind throws.
 */
package com.jx.xiaoji.fragment;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;

public class VajraAreaFragment_ViewBinding implements Unbinder {
  private VajraAreaFragment target;

  public VajraAreaFragment_ViewBinding(VajraAreaFragment target, View source) {
    this.target = target;

    target.wvgVajraArea = Utils.findRequiredViewAsType(source, R.id.wvg_vajra_area, "field 'wvgVajraArea'", WrapViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VajraAreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvgVajraArea = null;
  }
}
