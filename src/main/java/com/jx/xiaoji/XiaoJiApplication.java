/*
 * Holds process-wide state and wires shared libraries at startup. onCreate stores the singleton,
 * starts the activity tracker and MMKV, and builds one OkHttp client with a token interceptor,
 * which EasyHttp then uses. EasyHttp's request interceptor reads the loginData field on every
 * request, so whatever setLoginResult last stored decides the ACCESS-TOKEN header. Third-party
 * SDKs are not started in onCreate: initSDK has to be called separately, and FirstScreenActivity
 * calls it only after the rules are agreed. setLoginResult keeps data in memory only, while
 * BridgeWebViewActivity and FirstScreenActivity write and read the MMKV copy.
 */
package com.jx.xiaoji;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeBiz;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.hjq.http.EasyConfig;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.LoginApi;
import com.jx.xiaoji.api.RequestHandler;
import com.jx.xiaoji.api.RequestServer;
import com.jx.xiaoji.api.TokenIntercept;
import com.jx.xiaoji.api.UserApi;
import com.jx.xiaoji.common.ActivityManager;
import com.jx.xiaoji.utils.DynamicTimeFormatUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xui.XUI;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class XiaoJiApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application's onCreate has run.
     */
    private static XiaoJiApplication instance;

    /**
     * Current login, or null when logged out; it is read on each HTTP request to decide whether a
     * token header is added.
     */
    private LoginApi.LoginData loginData;
    private UserApi.UserData userData;

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The creator is registered in a static block, before any layout exists, so
            // SmartRefreshLayouts created later get this classic header without per-screen setup.
            layout.setPrimaryColorsId(R.color.mainColorLight, R.color.white);//全局设置主题颜色
            ClassicsHeader classicsHeader = new ClassicsHeader(context);//指定为经典Header
            classicsHeader.setTextSizeTitle(16);
            classicsHeader.setEnableLastTime(true);
            classicsHeader.setFinishDuration(500);
            classicsHeader.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
            return classicsHeader;
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup so getInstance already works while the rest of onCreate
        // runs.
        instance = this;
        ActivityManager.getInstance().init(this);
        // MMKV has to be initialised before any mmkvWithID call; the activities also call
        // initialize themselves before opening their store.
        MMKV.initialize(this);

        TokenIntercept tokenIntercept = new TokenIntercept();//token过期判断

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(tokenIntercept)
                .build();

        // Requests go through the client above, so TokenIntercept sees their responses; a failed
        // request is retried once, 2000 ms later.
        EasyConfig.with(okHttpClient)
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(this))
                .setInterceptor((api, params, headers) -> {
                    // Runs per request: with no login no ACCESS-TOKEN header is sent, and after
                    // setLoginResult the current token is sent.
                    if (loginData != null) {
                        headers.put("ACCESS-TOKEN", loginData.getAccessToken());
                    }
                })
                .setRetryCount(1)
                .setRetryTime(2000)
                .into();


        // 初始化组件化基础库
        ARouter.init(this);

        XUI.init(this);


        // MultiDex is also installed in attachBaseContext, which runs before onCreate.
        MultiDex.install(this);

    }

    public static XiaoJiApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Null until setLoginResult is called; FirstScreenActivity restores it from MMKV at startup.
     */
    public LoginApi.LoginData getLoginResult() {
        return loginData;
    }

    public UserApi.UserData getUserData() {
        return userData;
    }

    /**
     * 初始化SDK
     * 集成第三方SDK放在这里
     */
    public void initSDK() {

        // 在调用TBS初始化、创建WebView之前进行如下配置
        QbSdk.setNeedInitX5FirstTime(true);
        QbSdk.setDownloadWithoutWifi(true);
        // X5 initialisation runs asynchronously; per the comment below, a failed load falls back
        // to the system kernel.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        });


        //关闭日志调试
        AlibcTradeBiz.turnOffDebug();
        AlibcTradeCommon.turnOffDebug();

        // Starts the trade SDK asynchronously with an empty parameter map; 16 is only the map's
        // initial capacity.
        AlibcTradeSDK.asyncInit(this, new HashMap<>(16), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }


    /**
     * Changes memory only; the next HTTP request picks up the new token through the EasyHttp
     * interceptor, and null stops the header being sent.
     */
    public void setLoginResult(LoginApi.LoginData loginData) {
        this.loginData = loginData;
    }

    public void setUserData(UserApi.UserData userData) {
        this.userData = userData;
    }
}
