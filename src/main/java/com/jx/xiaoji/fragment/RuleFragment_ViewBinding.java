/*
 * Binds the content, agree and refuse text views of a RuleFragment's layout to its fields, and
 * nulls them on unbind so the fragment no longer holds the views.
 */
package com.jx.xiaoji.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;

public class RuleFragment_ViewBinding implements Unbinder {
  private RuleFragment target;

  public RuleFragment_ViewBinding(RuleFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, so only one unbind is allowed per
    // binding.
    this.target = null;

    target.tvContent = null;
    target.tvAgree = null;
    target.tvRefuse = null;
  }
}
