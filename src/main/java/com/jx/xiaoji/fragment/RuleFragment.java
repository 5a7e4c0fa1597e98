/*
 * Non-cancelable dialog that asks the user to accept the user agreement and privacy policy before
 * using the app. The notice text carries two clickable ranges that open those documents in
 * WebViewActivity. The agree and refuse buttons only report to the listener set through
 * setListener, and neither closes the dialog itself, so the listener decides what happens next.
 */
package com.jx.xiaoji.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.WebViewActivity;

public class RuleFragment extends DialogFragment {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;

    /**
     * Must be set before either button is tapped, because the buttons read it at click time.
     */
    private RuleFragment.ClickListener listener;

    public interface ClickListener {

        public void onRefuseClick();

        public void onAgreeClick();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_rule, null);
        ButterKnife.bind(this, view);
        setCancelable(false);

        SpannableString spanString = new SpannableString("非常感谢您使用券想有惠APP。\n我们根据相关的监管要求制定了《用户协议》和《隐私政策》（点击查看），为了更好的保障您的个人权益，请仔细阅读然后点击“同意”开始使用我司提供的服务");
        // The span covers characters 30 up to but not including 36, and the second covers 37 to
        // 43. These offsets are fixed positions in the text above and must be changed with it.
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of a range join the span.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getActivity(), "https://web.app.example/app/userAgreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link styling first, and then only the color is
                // overridden.
                ds.setColor(getResources().getColor(R.color.mainColorLight));
            }
        }, 30, 36, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getActivity(), "https://web.app.example/app/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mainColorLight));
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvRefuse.setOnClickListener(v -> {
            listener.onRefuseClick();
        });
        tvAgree.setOnClickListener(v -> {
            listener.onAgreeClick();
        });

        return view;
    }

    public void setListener(RuleFragment.ClickListener listener) {
        this.listener = listener;
    }
}
