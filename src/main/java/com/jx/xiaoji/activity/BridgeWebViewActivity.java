/*
 * Shows a web page inside an AgentWeb container built on a JsBridge BridgeWebView, and registers
 * named native handlers that the page can call through the bridge. The page URL arrives in the
 * PARAM_URL extra set by start. onPageStarted records each loading URL in pageUrl, and
 * onOpenedSite compares it with the opened URL, so only the opening site can receive the access
 * token or a refreshed one. A file chooser request from the page stores its callback and launches
 * a picker that also offers the camera; onActivityResult then passes the chosen or captured Uri
 * back through whichever callback was stored. The static bridgeWebView lets webViewReload reach
 * the current page from elsewhere.
 */
package com.jx.xiaoji.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.api.LoginApi;
import com.jx.xiaoji.api.RefreshTokenApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.jx.xiaoji.utils.ToastUtil;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.utils.StatusBarUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class BridgeWebViewActivity extends AppCompatActivity {

    public static final String PARAM_URL = "url";

    /**
     * Shared across instances: each onCreate overwrites it, so webViewReload targets the most
     * recently created screen while it lives.
     */
    public static BridgeWebView bridgeWebView;
    private AgentWeb agentWeb;


    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    MMKV mmkv;



    /**
     * Callback from the older single-Uri openFileChooser path; held until onActivityResult answers
     * it, then cleared.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Callback from onShowFileChooser, which takes an array of Uris; it is answered once, with
     * null on cancel, then cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * File the camera was asked to write to; used as the result when the picker returns no data
     * Uri.
     */
    private Uri imageUri;
    /**
     * Request code for the chooser that takePhoto launches; other results only reach super.
     */
    private final int REQUEST_CODE = 1234;
    /**
     * The page the web view is showing, as its load started.
     */
    private String pageUrl;

    /**
     * 刷新webview
     */
    public static void webViewReload() {

        // Needs a live instance, because bridgeWebView is null otherwise; it calls the page-side
        // handler reload with no data and no reply callback.
        bridgeWebView.callHandler("reload", null, null);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_bridge_web_view);
        ButterKnife.bind(this);

        // Opens the store named after the package, the same store FirstScreenActivity reads
        // accessToken from.
        MMKV.initialize(this);
        mmkv = MMKV.mmkvWithID(getPackageName());

        // Null when the activity was started without the extra; onOpenedSite then fails its check.
        String url = getIntent().getStringExtra(PARAM_URL);


        // Created before AgentWeb so the same view is passed to setWebView and also wrapped by the
        // bridge client below.
        bridgeWebView = new BridgeWebView(this);

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(llContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    // Older upload entry point, matched by signature rather than by @Override; it
                    // stores the single-Uri callback that chooseBelow answers.
                    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        mUploadCallbackBelow = uploadMsg;
                        takePhoto();
                    }

                    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                        mUploadCallbackBelow = uploadMsg;
                        takePhoto();
                    }

                    // Returning true tells the WebView that the app will answer filePathCallback,
                    // which chooseAbove does from onActivityResult.
                    public boolean onShowFileChooser(WebView webView,
                                                     ValueCallback<Uri[]> filePathCallback,
                                                     WebChromeClient.FileChooserParams fileChooserParams) {
                        mUploadCallbackAboveL = filePathCallback;
                        takePhoto();
                        return true;
                    }
                })
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    private AgentWeb mAgentWeb;

                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                        this.mAgentWeb = agentWeb;
                    }

                    /**
                     * 未设置下载监听时使用默认下载实现
                     * @param webView
                     * @param downloadListener
                     * @return WebListenerManager 提供super 下载
                     */
                    @Override
                    public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
                        // With no listener given, downloads use AgentWeb's default implementation;
                        // this needs mAgentWeb, so bindAgentWebSupport must have run first.
                        return super.setDownloader(webView,
                                downloadListener == null ? DefaultDownloadImpl.create(BridgeWebViewActivity.this, webView, mAgentWeb.getPermissionInterceptor()) : downloadListener);
                    }
                })
                .setWebViewClient(new com.just.agentweb.WebViewClient() {

                    // Carries the JsBridge message protocol; AgentWeb owns the WebViewClient slot,
                    // so this client is called by hand from the overrides below.
                    BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient(bridgeWebView);

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Forwarded after AgentWeb's own handling so the bridge's page-finished
                        // setup runs for every page.
                        bridgeWebViewClient.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Updated at the start of each load; onOpenedSite judges the login
                        // handlers against this value.
                        pageUrl = url;
                    }

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            return false;
                        }
                        String url = webResourceRequest.getUrl().toString();
                        if (url.startsWith("alipays") || url.startsWith("weixin")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                // The payment or messenger app is not installed.
                                e.printStackTrace();
                            }
                            return true;
                        }

                        // Other URLs go to the bridge first, which claims its own message URLs;
                        // any URL it declines falls through to AgentWeb.
                        return bridgeWebViewClient.shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString())
                                || super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // String overload used by older WebViews: only the bridge decides, without
                        // the scheme check above.
                        return bridgeWebViewClient.shouldOverrideUrlLoading(view, url);
                    }
                })
                .setPermissionInterceptor(new PermissionInterceptor() {
                    @Override
                    public boolean intercept(String url, String[] permissions, String action) {
                        // Returning false lets each permission request proceed without
                        // interception.
                        return false;
                    }
                })
                .setWebView(bridgeWebView)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // Messages sent without a handler name are echoed back unchanged.
        bridgeWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(data);
            }
        });

        bridgeWebView.registerHandler("back", (data, function) -> {
            // back() is false when there is no web history left, and then the screen closes; the
            // return button and the back key follow the same rule.
            if (!agentWeb.back()) {
                finish();
            }
        });


        bridgeWebView.registerHandler("getAccessToken", (data, function) -> {
            // The token is given only when logged in and the current page is on the opening site;
            // otherwise the page receives an empty string.
            LoginApi.LoginData loginData = XiaoJiApplication.getInstance().getLoginResult();
            if (loginData != null && onOpenedSite()){
                function.onCallBack(loginData.getAccessToken());
            } else {
                function.onCallBack("");
            }
        });

        bridgeWebView.registerHandler("refreshToken", (data, function) -> {
            // Without a login, or for another site, it is answered as a failed refresh.
            if (XiaoJiApplication.getInstance().getLoginResult() == null || !onOpenedSite()) {
                // The reply equals the request data on failure and is a fresh access token on
                // success.
                function.onCallBack(data);
                return;
            }
            EasyHttp.post(this)
                    .api(new RefreshTokenApi().setRefreshToken(XiaoJiApplication.getInstance().getLoginResult().getRefreshToken()))
                    .request(new OnHttpListener<Response<LoginApi.LoginData>>() {
                        @Override
                        public void onFail(Exception e) {
                            function.onCallBack(data);
                        }

                        @Override
                        public void onSucceed(Response<LoginApi.LoginData> loginDataResponse) {
                            LoginApi.LoginData loginData = loginDataResponse.getData();
                            // The new login is stored in memory first, so the next request's
                            // header uses it, then saved as full LoginData JSON under accessToken,
                            // the form FirstScreenActivity parses at startup.
                            XiaoJiApplication.getInstance().setLoginResult(loginData);
                            // 整个对象类型保存
                            mmkv.putString("accessToken", GsonFactory.getSingletonGson().toJson(loginData));
                            function.onCallBack(loginDataResponse.getData().getAccessToken());
                        }
                    });
        });

        bridgeWebView.registerHandler("goLoginPage", (data, function) -> LoginActivity.start(BridgeWebViewActivity.this));



        /*
        * 跳转到首页
        * */
        bridgeWebView.registerHandler("goHomePage", (data, function) -> {
            // The static current value is set before MainActivity.start: 0 here and 1 for
            // goPrivilegePage.
            MainActivity.current = 0;
            MainActivity.start(BridgeWebViewActivity.this);
        });
        /*
         * 跳转到特惠专区
         * */
        bridgeWebView.registerHandler("goPrivilegePage", (data, function) -> {
            MainActivity.current = 1;
           MainActivity.start(BridgeWebViewActivity.this);
        });

        // The height is sent back as a decimal string.
        bridgeWebView.registerHandler("getStatusBarHeight", (data, function) -> function.onCallBack(String.valueOf(StatusBarUtils.getStatusBarHeight(this))));

        bridgeWebView.registerHandler("toast", (data, function) -> {
            // data is shown as it is and no reply is sent.
            ToastUtil.toast(this, data);
        });

        //显示标题栏
        bridgeWebView.registerHandler("showWebTop", (data, function) -> rlTop.setVisibility(View.VISIBLE));

        //隐藏标题栏
        bridgeWebView.registerHandler("hideWebTop", (data, function) -> rlTop.setVisibility(View.GONE));


        bridgeWebView.registerHandler("openDefaultBrowser", (data, function) -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // data is used as the URI to view; startActivity throws ActivityNotFoundException if
            // no app can view it.
            intent.setData(Uri.parse(data));
            startActivity(intent);
        });


        ivReturn.setOnClickListener(v -> {
            if (!agentWeb.back()) {
                finish();
            }
        });
    }

    /**
     * Whether the page shown is on the site (scheme, host and port) this screen was opened with:
     * only that site is given the login, not one that the page navigated to.
     */
    private boolean onOpenedSite() {
        Uri opened = Uri.parse(String.valueOf(getIntent().getStringExtra(PARAM_URL)));
        Uri page = Uri.parse(String.valueOf(pageUrl));
        return opened.getScheme() != null && opened.getScheme().equals(page.getScheme())
                && Objects.equals(opened.getAuthority(), page.getAuthority());
    }

    private void takePhoto() {
        // Calling the camera
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Photos go to the public Pictures folder on external storage; this code does not create
        // the file, it only names where the camera should write.
        File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator);
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File parentFile = new File(rootFile.getAbsolutePath() + File.separator + fileName);
        // Recorded before the chooser starts, because onActivityResult falls back to it when the
        // camera returns no data.
        imageUri = Uri.fromFile(parentFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Calling the picture library
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        Intent chooserIntent = Intent.createChooser(i, "请选择文件");
        // The camera capture is offered as an extra choice beside the gallery picker for images
        // and videos.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If both callbacks are set, only the single-Uri one is answered.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    private void chooseAbove(int resultCode, Intent intent) {
        // Any result other than OK, such as a cancel, answers null so the page's chooser is
        // released.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                } else
                    // The camera may answer with an empty intent; the photo is at imageUri.
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so a later result cannot reach an already answered callback.
        mUploadCallbackAboveL = null;
    }

    @SuppressWarnings("unchecked")
    private void chooseBelow(int resultCode, Intent intent) {
        // Same rules as chooseAbove, but with a single Uri for the older callback.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    private void updatePhotos() {
        // Update the system After adding the mobile phone gallery pictures
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Scans imageUri, the camera target, whichever source the user picked.
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * The url becomes the PARAM_URL extra that onCreate loads and onOpenedSite checks against.
     */
    public static void start(AppCompatActivity appCompatActivity, String url) {
        Intent intent = new Intent(appCompatActivity, BridgeWebViewActivity.class);
        intent.putExtra(PARAM_URL, url);
        appCompatActivity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
        // Clears the shared view only if this activity created it, so destroying an older screen
        // leaves a newer screen's view in place.
        if (bridgeWebView != null && bridgeWebView.getContext() == this) {
            bridgeWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb consumes key presses it can use, such as going back in web history; other
        // presses go to the default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // AgentWeb pauses before the activity's own onPause and resumes before onResume below.
        agentWeb.getWebLifeCycle().onPause(); //  暂停应用内所有WebView
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            finish();
        }
    }
}
