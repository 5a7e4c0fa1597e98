/*
 * Looks up each view that HomeFragment uses by its id in the given root view and stores it in the
 * matching field of the fragment, then sets all of those fields back to null on unbind.
 */
package com.jx.xiaoji.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Each lookup throws if the id is absent from the layout or the view found is not of the
     * stated class. The quoted field name is used in that error message.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.vpGoodsList = Utils.findRequiredViewAsType(source, R.id.vp_goods_list, "field 'vpGoodsList'", ViewPager.class);
        target.vpVajraArea = Utils.findRequiredViewAsType(source, R.id.vp_vajra_area, "field 'vpVajraArea'", ViewPager.class);
        target.llVajraArea = Utils.findRequiredViewAsType(source, R.id.ll_vajra_area, "field 'llVajraArea'", LinearLayout.class);
        target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
        target.crVajraArea = Utils.findRequiredViewAsType(source, R.id.cr_vajra_area, "field 'crVajraArea'", CustomRadio.class);
        target.llGoods0 = Utils.findRequiredViewAsType(source, R.id.ll_goods0, "field 'llGoods0'", LinearLayout.class);
        target.llGoods1 = Utils.findRequiredViewAsType(source, R.id.ll_goods1, "field 'llGoods1'", LinearLayout.class);
        target.llGoods2 = Utils.findRequiredViewAsType(source, R.id.ll_goods2, "field 'llGoods2'", LinearLayout.class);
        target.llGoods3 = Utils.findRequiredViewAsType(source, R.id.ll_goods3, "field 'llGoods3'", LinearLayout.class);
        target.llGoods4 = Utils.findRequiredViewAsType(source, R.id.ll_goods4, "field 'llGoods4'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding works only once, because target is nulled on the next line. A second call
        // finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to views from a layout it no longer
        // shows.
        target.vpGoodsList = null;
        target.vpVajraArea = null;
        target.llVajraArea = null;
        target.srlContainer = null;
        target.crVajraArea = null;
        target.llGoods0 = null;
        target.llGoods1 = null;
        target.llGoods2 = null;
        target.llGoods3 = null;
        target.llGoods4 = null;
    }
}
