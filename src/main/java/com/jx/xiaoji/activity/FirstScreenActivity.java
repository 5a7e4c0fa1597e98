/*
 * Launch screen that gates startup on the privacy rules. When the hadAgreeRule flag is already
 * stored, it starts the third-party SDKs and opens the main screen after a three-second wait on a
 * background thread. Otherwise it shows RuleFragment: agreeing stores the flag, starts the SDKs
 * and opens the main screen at once, and refusing calls ActivityManager's finish. Before
 * MainActivity starts, any saved login is restored into the application.
 */
package com.jx.xiaoji.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jfx.qxyh.R;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.api.LoginApi;
import com.jx.xiaoji.common.ActivityManager;
import com.jx.xiaoji.fragment.RuleFragment;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

public class FirstScreenActivity extends AppCompatActivity {

    private MMKV mmkv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_first_screen);

        MMKV.initialize(this);
        mmkv = MMKV.mmkvWithID(getPackageName());

        // Defaults to false, so a fresh install or a cleared store shows the rules dialog.
        if (mmkv.getBoolean("hadAgreeRule", false)) {//已经同意了

            // SDKs start only once agreement is known, either here or in onAgreeClick.
            XiaoJiApplication.getInstance().initSDK();
            new Thread(() -> {
                try {
                    // 3000 ms splash delay; an interrupt cuts it short and the main screen still
                    // opens.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startMainActivity();
            }).start();

        } else {//否则是刚打开软件，弹出隐私政策弹窗

            RuleFragment ruleFragment = new RuleFragment();
            ruleFragment.setListener(new RuleFragment.ClickListener() {
                @Override
                public void onAgreeClick() {
                    mmkv.putBoolean("hadAgreeRule", true);

                    XiaoJiApplication.getInstance().initSDK();

                    startMainActivity();
                }

                @Override
                public void onRefuseClick() {
                    ActivityManager.getInstance().finish();
                }
            });
            ruleFragment.show(getSupportFragmentManager(), "");

        }

    }




    /**
     * 读取本地保存的登录信息，存在则恢复登录状态，然后打开主页
     */
    public void startMainActivity() {
        // The JSON written by BridgeWebViewActivity's refreshToken handler; a blank or missing
        // value leaves the application logged out.
        String accessToken = mmkv.getString("accessToken", "");

        if (accessToken != null && !"".equals(accessToken.trim())) {
            Gson gson = new Gson();
            // Parsed back into LoginData so the HTTP interceptor sends its token from the first
            // request.
            LoginApi.LoginData loginData = gson.fromJson(accessToken, LoginApi.LoginData.class);
            XiaoJiApplication.getInstance().setLoginResult(loginData);
        }
        MainActivity.start(FirstScreenActivity.this);

    }
}
