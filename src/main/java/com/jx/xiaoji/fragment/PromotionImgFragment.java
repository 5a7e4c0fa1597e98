/*
 * Dialog that shows one promotional image loaded from src and, when the image is tapped, opens url
 * in BridgeWebViewActivity. Back presses and outside taps are disabled, so the close icon and the
 * image are the only ways to dismiss it.
 */
package com.jx.xiaoji.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;

public class PromotionImgFragment extends DialogFragment {
    private String src;
    private String url;

    public PromotionImgFragment(String src, String url) {
        this.src = src;
        this.url = url;
    }

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_context)
    ImageView ivContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the layout's own content visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_promotion_img, null);
        ButterKnife.bind(this, view);
        setCancelable(false);

        Glide.with(getActivity()).load(src).into(ivContext);

        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        ivContext.setOnClickListener(v -> {
            dismiss();
            // The host activity must be an AppCompatActivity, or this cast fails when the image is
            // tapped.
            BridgeWebViewActivity.start((AppCompatActivity) getActivity(), url);
        });

        return view;
    }
}
