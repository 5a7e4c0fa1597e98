/*
 * Binds the three views BridgeWebViewActivity uses and clears them again, following the
 * ButterKnife pattern. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up each id in the given view and throws if a view is missing or
 * has the wrong type. unbind nulls the fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.jx.xiaoji.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jfx.qxyh.R;

public class BridgeWebViewActivity_ViewBinding implements Unbinder {

    private BridgeWebViewActivity target;

    public BridgeWebViewActivity_ViewBinding(BridgeWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }


    public BridgeWebViewActivity_ViewBinding(BridgeWebViewActivity target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BridgeWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llContainer = null;
        target.ivReturn = null;
        target.rlTop = null;
    }
}
