/*
 * Loads the URL from the starting intent into a JavaScript-enabled WebView and shows each title
 * the page reports in the top bar. The return icon and the system back key share one path that
 * steps back through the page's history before it closes the screen.
 */
package com.jx.xiaoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jfx.qxyh.R;
import com.jx.xiaoji.utils.StatusBarUtil;

/**
 * Plain web page with the page's title on top.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Extra key shared by start() and onCreate.
     */
    public static final String PARAM_URL = "url";

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_web)
    WebView wvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView, or the @BindView fields stay null when used below.
        ButterKnife.bind(this);

        wvWeb.getSettings().setJavaScriptEnabled(true);
        // 页面内跳转不打开浏览器
        wvWeb.setWebViewClient(new WebViewClient());
        // The title is replaced each time the page reports one, so it follows in-page navigation.
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        wvWeb.loadUrl(getIntent().getStringExtra(PARAM_URL));

        // Routed through onBackPressed so the icon follows the page history too.
        ivReturn.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back goes back inside it; only with none left does the
        // activity close.
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(PARAM_URL, url);
        activity.startActivity(intent);
    }
}
