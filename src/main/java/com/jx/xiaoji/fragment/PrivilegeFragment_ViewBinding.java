/*
 * Connects a PrivilegeFragment to the views of its inflated layout and later detaches them. The
 * constructor looks up six views by resource id in the source view and writes them into the
 * fragment's fields. unbind reverses that, and it may run only once per binding.
 */
package com.jx.xiaoji.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PrivilegeFragment_ViewBinding implements Unbinder {
  private PrivilegeFragment target;

  public PrivilegeFragment_ViewBinding(PrivilegeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or if the view is not of the stated
    // class, so the layout and these types must stay in step.
    target.crVajraArea = Utils.findRequiredViewAsType(source, R.id.cr_vajra_area, "field 'crVajraArea'", CustomRadio.class);
    target.vpVajraArea = Utils.findRequiredViewAsType(source, R.id.vp_vajra_area, "field 'vpVajraArea'", ViewPager.class);
    target.llVajraArea = Utils.findRequiredViewAsType(source, R.id.ll_vajra_area, "field 'llVajraArea'", LinearLayout.class);
    target.rvPrivilegeLeft = Utils.findRequiredViewAsType(source, R.id.rv_privilege_left, "field 'rvPrivilegeLeft'", RecyclerView.class);
    target.rvPrivilegeRight = Utils.findRequiredViewAsType(source, R.id.rv_privilege_right, "field 'rvPrivilegeRight'", RecyclerView.class);
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above instead of
    // quietly running again.
    this.target = null;

    target.crVajraArea = null;
    target.vpVajraArea = null;
    target.llVajraArea = null;
    target.rvPrivilegeLeft = null;
    target.rvPrivilegeRight = null;
    target.srlContainer = null;
  }
}
