// Stand-in for AgentWeb (web view helper): the builder chain, back handling and life cycle the app uses.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Serves as its own builder and as its own web life cycle.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private WebView webView;
    private android.webkit.WebViewClient webViewClient;
    private android.webkit.WebChromeClient webChromeClient;
    private AbsAgentWebSettings settings;
    private PermissionInterceptor permissionInterceptor;

    private AgentWeb() {
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb();
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public AgentWeb setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public AgentWeb setWebViewClient(android.webkit.WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public AgentWeb setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        return this;
    }

    public AgentWeb setAgentWebWebSettings(AbsAgentWebSettings settings) {
        this.settings = settings;
        return this;
    }

    public AgentWeb setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
        return this;
    }

    // No progress bar, security checks or link policy here: these only keep the chain.
    public AgentWeb closeIndicator() {
        return this;
    }

    public AgentWeb setSecurityType(SecurityType securityType) {
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        parent.addView(webView, layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        settings.bindAgentWebSupport(this);
        settings.setDownloader(webView, null);
        webView.loadUrl(url);
        return this;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    // Goes one page back; false when there is none.
    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        parent.removeView(webView);
        webView.destroy();
    }
}
