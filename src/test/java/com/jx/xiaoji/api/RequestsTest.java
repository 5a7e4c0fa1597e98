/*
 * Tests the app's request path against the local API server that the base class runs. The paths
 * covered are sending a request through EasyHttp with the current token, renewing an expired token
 * in TokenIntercept, and turning answers and failures into exceptions in the configured request
 * handler. They also cover logging out to the login screen when renewal fails, and retrying a
 * failed request. The asynchronous tests go through send and requestLink, which put the listener's
 * result in the shared outcome slot and wait until it is filled. resetServer puts the server's
 * token lifetime back after each test, since several tests shorten it.
 */
package com.jx.xiaoji.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResultException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.exception.TokenException;
import com.hjq.http.listener.OnHttpListener;
import com.jx.xiaoji.JobTestBase;
import com.jx.xiaoji.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestsTest extends JobTestBase {

    /**
     * The link the server is expected to give for goods id 600000007919, which requestLink asks
     * for.
     */
    private static final String LINK = "https://uland.example.com/coupon/edetail?itemId=600000007919";

    /**
     * An anonymous TypeToken subclass keeps the generic argument at run time, so requestSucceed
     * parses the answer's data as a String.
     */
    private static final java.lang.reflect.Type RESPONSE = new TypeToken<Response<String>>() {
    }.getType();

    /**
     * A created and resumed activity, used as the lifecycle owner for EasyHttp.post and passed to
     * the handler calls.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * A one-element array, so the anonymous listener can write to it. It holds a Response on
     * success or an Exception on failure, and null while no answer has come.
     */
    private final Object[] outcome = new Object[1];

    @After
    public void resetServer() {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        server.setTokenLifetimeMs(2 * 60 * 60 * 1000L);
    }

    private void send(IRequestApi api) {
        // Cleared first, so waitFor sees this request's answer and not one left from an earlier
        // call.
        outcome[0] = null;
        EasyHttp.post(activity).api(api).request(new OnHttpListener<Response<String>>() {
            @Override
            public void onSucceed(Response<String> result) {
                outcome[0] = result;
            }

            @Override
            public void onFail(Exception e) {
                outcome[0] = e;
            }
        });
    }

    /** Asks the server for a goods link the way the app does; gives the link or the failure. */
    private Object requestLink() {
        send(new GoodsLinkApi().setGoodsId("600000007919"));
        waitFor(() -> outcome[0] != null);
        // A success is unwrapped to its data, the link string, and a failure is returned as the
        // exception itself. Tests can then use assertEquals on the link or instanceof on the
        // failure.
        return outcome[0] instanceof Response ? ((Response<?>) outcome[0]).getData() : outcome[0];
    }

    private static String storedToken() {
        // The login data is stored as JSON under the key "accessToken", so it is parsed back to
        // LoginData to read the token itself.
        return GsonFactory.getSingletonGson().fromJson(store().getString("accessToken", ""), LoginApi.LoginData.class).getAccessToken();
    }

    /**
     * Checks each effect of a logout: the login result is cleared, the stored token is removed,
     * the expiry toast is shown, and LoginActivity is started next.
     */
    private static void assertLoggedOutToLogin() {
        assertNull(app().getLoginResult());
        assertNull(store().getString("accessToken", null));
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void requestSendsJsonWithTokenToTheHostAndReturnsData() throws Exception {
        login("13800000141");
        assertEquals(LINK, requestLink());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndFailedRefreshLogsOut() throws Exception {
        // A 1000 ms lifetime, so the 1200 ms waits below outlast the token.
        server.setTokenLifetimeMs(1000);
        LoginApi.LoginData old = login("13800000142");
        // the server may read the real clock or Robolectric's: let both pass the lifetime
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The request still succeeds because the expired token is renewed and the request sent
        // again.
        assertEquals(LINK, requestLink());
        String token = app().getLoginResult().getAccessToken();
        assertNotEquals(old.getAccessToken(), token);
        assertEquals(token, storedToken());

        // With a negative lifetime every new token is already out of date, and the refresh token
        // is made unknown so the renewal itself fails. This gives a TokenException and a logout.
        server.setTokenLifetimeMs(-1);
        app().getLoginResult().setRefreshToken("unknown");
        assertTrue(requestLink() instanceof TokenException);
        assertLoggedOutToLogin();
    }

    @Test
    public void tokenInterceptRetriesOnceAndRewritesFailedRefreshTo1000() throws Exception {
        // A bare client holding only TokenIntercept, so the body the interceptor returns can be
        // read as it is. The 5 s call timeout bounds the retry.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenIntercept())
                .callTimeout(Duration.ofSeconds(5)).build();
        server.setTokenLifetimeMs(-1);
        String old = login("13800000143").getAccessToken();
        // The host comes from the xiaoji.api.url property, the same one the app reads.
        Request.Builder info = new Request.Builder().url(System.getProperty("xiaoji.api.url") + "/user/info")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"));
        // every token is at once out of date: one refresh, one retry, and its 1001 is given back
        assertTrue(client.newCall(info.header("ACCESS-TOKEN", old).build()).execute().body().string().contains("\"code\":1001"));
        // TokenIntercept has put the renewed token into both the login result and the store.
        String token = app().getLoginResult().getAccessToken();
        assertNotEquals(old, token);
        assertEquals(token, storedToken());

        app().getLoginResult().setRefreshToken("unknown");
        // A renewal that fails with the unknown refresh token comes back rewritten to code 1000.
        assertTrue(client.newCall(info.header("ACCESS-TOKEN", token).build()).execute().body().string().contains("\"code\":1000"));
    }

    @Test
    public void tokenInterceptPassesOnBodiesThatAreNotJson() throws Exception {
        // an error page, and an empty JSON body
        String[][] answers = {{"text/html", "<html><body>502 Bad Gateway</body></html>"}, {"application/json", ""}};
        for (String[] page : answers) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenIntercept())
                    .addInterceptor(chain -> answer(chain.request(), 502, page[0], page[1])).build();
            // The body must arrive unchanged, the empty one included.
            assertEquals(page[1], client.newCall(new Request.Builder().url("http://127.0.0.1/").build()).execute().body().string());
        }
    }

    @Test
    public void requestHandlerMapsAnswersAndFailures() throws Exception {
        // The handler installed in the global EasyConfig, which is the one the app's requests use.
        IRequestHandler handler = EasyConfig.getInstance().getHandler();
        // Business code 200 is success; the data "d" comes from the JSON built by answer.
        Response<?> ok = (Response<?>) handler.requestSucceed(activity, null, answer(200, "success"), RESPONSE);
        assertEquals("d", ok.getData());
        // Any other business code becomes a ResultException carrying the server's msg, except 1000
        // and 1001, which both mean an expired login.
        assertEquals("商品不存在", assertThrows(ResultException.class,
                () -> handler.requestSucceed(activity, null, answer(400, "商品不存在"), RESPONSE)).getMessage());
        assertThrows(TokenException.class, () -> handler.requestSucceed(activity, null, answer(1000, "x"), RESPONSE));
        assertThrows(TokenException.class, () -> handler.requestSucceed(activity, null, answer(1001, "x"), RESPONSE));

        assertEquals("请求超时，请稍后重试", ((TimeoutException) handler.requestFail(activity, null, new SocketTimeoutException())).getMessage());
        assertEquals("服务器异常，请稍后重试", ((ServerException) handler.requestFail(activity, null, new UnknownHostException())).getMessage());
        // With no active network, the same UnknownHostException is mapped to NetworkException
        // instead of ServerException.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络异常，请稍后重试", ((NetworkException) handler.requestFail(activity, null, new UnknownHostException())).getMessage());
        // Any other IOException becomes a CancelException with an empty message.
        assertEquals("", ((CancelException) handler.requestFail(activity, null, new IOException("reset"))).getMessage());

        login("13800000144");
        store().putString("accessToken", "{}");
        ResultException business = new ResultException("m", null);
        // Exceptions that are already mapped pass through as the same object, and a TokenException
        // also triggers the logout checked below.
        assertSame(business, handler.requestFail(activity, null, business));
        TokenException expired = new TokenException("登录过期，请重新登录");
        assertSame(expired, handler.requestFail(activity, null, expired));
        assertLoggedOutToLogin();
    }

    /**
     * Always HTTP 200, with the business code inside the JSON. For example, answer(400, "商品不存在")
     * gives {"code":400,"msg":"商品不存在","data":"d"}.
     */
    private static okhttp3.Response answer(int code, String msg) {
        return answer(new Request.Builder().url("http://127.0.0.1/").build(), 200, "application/json",
                "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":\"d\"}");
    }

    private static okhttp3.Response answer(Request request, int status, String type, String body) {
        // OkHttp's Response.Builder needs the request, protocol, code and message set before
        // build(), hence the empty message.
        return new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("")
                .body(okhttp3.ResponseBody.create(MediaType.parse(type), body)).build();
    }

    @Test
    public void failedRequestIsRetriedOnceAfterTwoSeconds() throws Exception {
        // While the server is down, 1 s of waiting and a drained main looper bring no result. This
        // is under the two seconds the test name gives, so the first failure has not reached the
        // listener.
        withServerDown(() -> {
            send(new SendLoginSmsApi().setAccount("13800000145"));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(outcome[0]);
        });
        // Once the server is back, the retry delivers a success, and the server has recorded an
        // SMS code for the number.
        waitFor(() -> outcome[0] != null);
        assertTrue(outcome[0] instanceof Response);
        assertNotNull(server.lastSmsCode("13800000145"));
    }
}
