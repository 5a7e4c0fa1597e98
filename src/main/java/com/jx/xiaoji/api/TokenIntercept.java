/*
 * Checks each response for a token-timeout result and, on finding one, refreshes the login under a
 * lock and replays the request with the new ACCESS-TOKEN header. intercept reads the body to a
 * string and parses it with the shared Gson into the app's Response. refreshToken posts the saved
 * refresh token on its own short-timeout client and stores the new login in MMKV and the
 * application.
 */
package com.jx.xiaoji.api;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.jx.xiaoji.XiaoJiApplication;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenIntercept implements Interceptor {

    private MMKV mmkv;

    public TokenIntercept() {
        mmkv = MMKV.mmkvWithID(XiaoJiApplication.getInstance().getPackageName());
    }


    @NonNull
    @Override
    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {

        okhttp3.Response response = chain.proceed(chain.request());
        try {
            // The rebuilt response shares the original body, so reading it consumes it; each later
            // return either builds a new body from the saved string or makes a new call.
            ResponseBody body = response.newBuilder().build().body();
            if (body == null) {
                return response;
            }
            MediaType contentType = body.contentType();
            // Without a content type the body could not be recreated, so the response is passed on
            // unread.
            if (contentType == null) {
                return response;
            }

            String string = body.string();
            Response<Object> result;
            try {
                result = GsonFactory.getSingletonGson().fromJson(string, new TypeToken<Response<Object>>() {
                }.getType());
            } catch (JsonParseException e) {
                // A body that is not JSON, such as an error page, passes through.
                result = null;
            }

            boolean tokenTimeout = result != null && result.tokenTimeout();
            if (!tokenTimeout) {
                // The body was consumed by string(), so it is recreated from the saved text with
                // the same content type.
                return response.newBuilder().body(ResponseBody.create(contentType, string)).build();
            }

            if (refreshToken()) {
                // refreshToken has just stored the new login in the application, so its access
                // token is available here.
                Request newRequest = chain.request().newBuilder()
                        .header("ACCESS-TOKEN", XiaoJiApplication.getInstance().getLoginResult().getAccessToken())
                        .build();
                // The replayed response goes back without another token check, so a refresh
                // happens at most once per call.
                return chain.proceed(newRequest);
            } else {
                return response.newBuilder().body(ResponseBody.create(contentType, string.replace("1001", "1000"))).build();
            }

        } catch (IOException e) {
            // The body is read already, so the request fails with the error instead of passing
            // on an unreadable response.
            e.printStackTrace();
            throw e;
        }
    }


    private boolean refreshToken() throws IOException {
        // Locking on the interceptor makes concurrent expired requests refresh one after another
        // instead of racing on the stored login.
        synchronized (this) {

            LoginApi.LoginData loginResult = XiaoJiApplication.getInstance().getLoginResult();
            // With no login in memory, the JSON saved in MMKV is parsed instead, in the same
            // format written below.
            if (loginResult == null) {
                String accessToken = mmkv.getString("accessToken", "");
                loginResult = GsonFactory.getSingletonGson().fromJson(accessToken, LoginApi.LoginData.class);
            }

            // A separate client keeps this call out of the interceptor chain, so it cannot trigger
            // itself, and gives it a 5-second read timeout.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();

            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            JSONObject paramObject = new JSONObject();
            try {
                if (loginResult == null) {
                    // Putting null into a JSONObject removes the key, so without a login the body
                    // only sets client to 1.
                    paramObject.put("refreshToken", null);
                } else {
                    paramObject.put("refreshToken", loginResult.getRefreshToken());
                }
                paramObject.put("client", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(mediaType, String.valueOf(paramObject));

            Call call = okHttpClient.newCall(new Request.Builder()
                    .url(com.jx.xiaoji.constant.ApiConstant.API_URL_PREFIX + "/user/refreshToken")
                    .post(requestBody)
                    .build());

            try {
                ResponseBody body = call.execute().body();
                Response<LoginApi.LoginData> result = GsonFactory.getSingletonGson().fromJson(body.string(), new TypeToken<Response<LoginApi.LoginData>>() {
                }.getType());
                // A null or unsuccessful reply is a failed refresh and leaves the stored login
                // unchanged.
                if (result == null || !result.success()) {
                    return false;
                }

                // The new login data is saved to MMKV and memory together, so both keep the same
                // token and refresh time.
                result.getData().setLastRefreshTime(System.currentTimeMillis());
                mmkv.putString("accessToken", GsonFactory.getSingletonGson().toJson(result.getData()));
                XiaoJiApplication.getInstance().setLoginResult(result.getData());
                return true;
            } catch (IOException e) {
                // A network failure is not an expired refresh: the request fails with it and the
                // login stays.
                e.printStackTrace();
                throw e;
            } catch (JsonParseException e) {
                // A reply that is not JSON, such as an error page, is a failed refresh.
                e.printStackTrace();
                return false;
            }
        }
    }

}
