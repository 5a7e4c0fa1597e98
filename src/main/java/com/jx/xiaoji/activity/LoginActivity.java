/*
 * SMS login screen: the user first sends a code to a phone number, then submits the phone and the
 * code. A successful login is handed to the application object, written as JSON under accessToken
 * in the MMKV store named after the package, and triggers a reload of any open bridge web page
 * before this screen closes. Both actions trim their input and stop with a toast when a required
 * field is empty; server failures show the exception message.
 */
package com.jx.xiaoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.api.LoginApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.SendLoginSmsApi;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.jx.xiaoji.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

/**
 * SMS login. On success the login is held by the app and saved under accessToken, and an open
 * bridge page reloads.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etPhone;
    private EditText etCode;
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_login);

        // MMKV must be initialized before mmkvWithID is used; the store id is the package name, so
        // other code opening the same id reads the saved login.
        MMKV.initialize(this);
        mmkv = MMKV.mmkvWithID(getPackageName());

        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.tv_send_code).setOnClickListener(v -> sendLoginSms());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    /**
     * Checks only the phone; success changes no state and just confirms with a toast.
     */
    private void sendLoginSms() {
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.toast(this, "请输入手机号");
            return;
        }
        EasyHttp.post(this)
                .api(new SendLoginSmsApi().setAccount(phone))
                .request(new OnHttpListener<Response<Object>>() {
                    @Override
                    public void onSucceed(Response<Object> result) {
                        ToastUtil.toast(LoginActivity.this, "验证码已发送");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toast(LoginActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * The phone is checked before the code, so with both empty only the phone prompt appears.
     */
    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.toast(this, "请输入手机号");
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.toast(this, "请输入验证码");
            return;
        }
        EasyHttp.post(this)
                .api(new LoginApi().setAccount(phone).setSmsCode(code))
                .request(new OnHttpListener<Response<LoginApi.LoginData>>() {
                    @Override
                    public void onSucceed(Response<LoginApi.LoginData> result) {
                        LoginApi.LoginData loginData = result.getData();
                        // The application holds the login in memory; the store line below keeps a
                        // copy that outlives the process.
                        XiaoJiApplication.getInstance().setLoginResult(loginData);
                        // 整个对象类型保存
                        mmkv.putString("accessToken", GsonFactory.getSingletonGson().toJson(loginData));
                        // 打开着的网页重新加载，拿到新的token
                        if (BridgeWebViewActivity.bridgeWebView != null) {
                            BridgeWebViewActivity.webViewReload();
                        }
                        // The screen closes only on success; a failed login leaves it open with
                        // the typed phone and code.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toast(LoginActivity.this, e.getMessage());
                    }
                });
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
