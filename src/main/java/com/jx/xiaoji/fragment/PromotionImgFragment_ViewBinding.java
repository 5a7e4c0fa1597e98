/*
 * Attaches the close and content image views of a PromotionImgFragment's layout to its fields, and
 * clears them again in unbind.
 */
package com.jx.xiaoji.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;

public class PromotionImgFragment_ViewBinding implements Unbinder {
  private PromotionImgFragment target;

  public PromotionImgFragment_ViewBinding(PromotionImgFragment target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or is not an ImageView.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivContext = Utils.findRequiredViewAsType(source, R.id.iv_context, "field 'ivContext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionImgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind fails on the check above.
    this.target = null;

    target.ivClose = null;
    target.ivContext = null;
  }
}
