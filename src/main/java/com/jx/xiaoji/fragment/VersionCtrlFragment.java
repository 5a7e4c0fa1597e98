/*
 * Dialog offering a new version, with agree and refuse buttons that report through ClickListener.
 * The force flag given to the constructor decides both whether the dialog can be cancelled and
 * whether refuse is shown. setListener must be called before a button is tapped, since both clicks
 * call the listener directly and neither button dismisses the dialog itself.
 */
package com.jx.xiaoji.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jfx.qxyh.R;

/**
 * New-version dialog. A forced update hides the later button and cannot be cancelled.
 */
public class VersionCtrlFragment extends DialogFragment {

    /**
     * Read in onCreateView: true hides refuse and makes the dialog non-cancelable.
     */
    private Boolean force;
    private VersionCtrlFragment.ClickListener listener;

    public interface ClickListener {

        public void onRefuseClick();

        public void onAgreeClick();
    }

    public VersionCtrlFragment(Boolean force) {
        this.force = force;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_version_ctrl, null);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        TextView tvRefuse = view.findViewById(R.id.tv_refuse);
        // E.g. force true gives setCancelable(false), so back and outside taps no longer close it.
        setCancelable(!force);
        if (force) {
            tvRefuse.setVisibility(View.GONE);
        }

        // Neither click dismisses the dialog; the listener decides what follows.
        tvRefuse.setOnClickListener(v -> {
            listener.onRefuseClick();
        });
        tvAgree.setOnClickListener(v -> {
            listener.onAgreeClick();
        });

        return view;
    }

    public void setListener(VersionCtrlFragment.ClickListener listener) {
        this.listener = listener;
    }
}
