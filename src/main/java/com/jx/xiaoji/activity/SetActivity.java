/*
 * Runs the settings screen. It shows the user's phone number from the user data held by the
 * application object, and hides that row and its divider when there is none. The logout button
 * appears only while a login result is held. Logging out calls the server first and clears the
 * stored token and in-memory login state only when the call succeeds. The other rows open fixed
 * web pages in the in-app web screens.
 */
package com.jx.xiaoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.api.LogoutApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.UserApi;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.jx.xiaoji.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

public class SetActivity extends AppCompatActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.v_1)
    View v_1;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.ll_privacy_policy)
    LinearLayout llPrivacyPolicy;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @BindView(R.id.ll_withdrawal_set)
    LinearLayout llWithdrawalSet;

    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把状态栏显示成透明色
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);

        MMKV.initialize(this);
        // Opens the same package-named store as MainActivity, so the token removed on logout is
        // the one the rest of the app reads.
        mmkv = MMKV.mmkvWithID(getPackageName());

        UserApi.UserData userData = XiaoJiApplication.getInstance().getUserData();
        if (userData != null) {
            tvPhone.setText(userData.getPhone());
        } else {
            llPhone.setVisibility(View.GONE);
            v_1.setVisibility(View.GONE);
        }
        // Logout visibility depends on the login result alone, separate from the user-data check
        // above.
        if (XiaoJiApplication.getInstance().getLoginResult() == null) {
            tvLogout.setVisibility(View.GONE);
        }
        tvLogout.setOnClickListener(v -> {
            logoutAction();
        });
        ivReturn.setOnClickListener(v -> {
            finish();
        });
        llPrivacyPolicy.setOnClickListener(v -> {
            WebViewActivity.start(SetActivity.this, "https://web.portal.example/app/privacyPolicy.html");
        });
        llUserAgreement.setOnClickListener(v -> {
            WebViewActivity.start(SetActivity.this, "https://web.portal.example/app/userAgreement.html");
        });
        llWithdrawalSet.setOnClickListener(v -> {
            // This row opens in BridgeWebViewActivity, while the two policy rows use
            // WebViewActivity.
            BridgeWebViewActivity.start(SetActivity.this, "https://web.portal.example/app/bindAliPay.html");
        });
    }

    /**
     * On failure the user stays logged in and only the exception message is shown as a toast.
     */
    private void logoutAction() {
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new OnHttpListener<Response<Object>>() {

                    @Override
                    public void onSucceed(Response<Object> response) {
                        // The token, user data and login result are all cleared before the screen
                        // closes, so the next screen finds no login.
                        mmkv.remove("accessToken");
                        XiaoJiApplication.getInstance().setUserData(null);
                        XiaoJiApplication.getInstance().setLoginResult(null);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toast(SetActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Unlike MainActivity.start, the caller is not finished, so Back returns to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SetActivity.class));
    }
}
