/*
 * Tests BridgeWebViewActivity and LoginActivity by playing the web view's part. The test feeds the
 * shadow WebViewClient with onPageStarted calls and with bridge message URLs through
 * shouldOverrideUrlLoading. It then reads the app's replies back from the last URL loaded into the
 * view. The static BridgeWebViewActivity.bridgeWebView is the handle every helper uses: each
 * opened page replaces it, and reset clears it along with MainActivity.current. Login tests reach
 * the local API server through JobTestBase.login or the screen's own buttons, using the SMS code
 * the server records for each phone.
 */
package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.hjq.gson.factory.GsonFactory;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.activity.LoginActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.api.LoginApi;
import com.just.agentweb.DefaultDownloadImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginAndBridgeTest extends JobTestBase {

    private static final String PAGE = "https://web.example.com/activity/1.html";

    /**
     * Both statics outlive a test, so clearing them keeps one test's web view or tab choice out of
     * the next.
     */
    @After
    public void reset() {
        BridgeWebViewActivity.bridgeWebView = null;
        MainActivity.current = 0;
    }

    private static BridgeWebViewActivity openPage() {
        // start needs a host activity; a bare AppCompatActivity serves, and openNext then builds
        // the screen from the intent it queued.
        BridgeWebViewActivity.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), PAGE);
        BridgeWebViewActivity page = openNext(BridgeWebViewActivity.class);
        // The shadow web view runs no page, so the start is reported by hand; the token checks
        // later depend on which url was last reported as started.
        pageStarts(PAGE);
        return page;
    }

    /** The web view starts showing the url, as a phone reports it. */
    private static void pageStarts(String url) {
        WebView view = BridgeWebViewActivity.bridgeWebView;
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    /** Lets the page's web view open the url, as a link or a bridge message; true when the app took it. */
    private static boolean open(String url) {
        WebView view = BridgeWebViewActivity.bridgeWebView;
        // A minimal request for the url: main frame, with a gesture, not a redirect, GET, no
        // headers.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    /** The page calls a native handler; the callback id is "js_1". */
    private static void call(String handler, String data) throws Exception {
        // Builds the message the page's bridge script would send (handler name, data, callback
        // id), URL-encoded after MESSAGE_URL; with null data JSONObject.put drops the key, and
        // assertTrue requires the client to consume the url.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "js_1");
        assertTrue(open(BridgeWebViewClient.MESSAGE_URL + Uri.encode(message.toString())));
    }

    /** The last message the app sent to the page. */
    private static JSONObject sent() throws Exception {
        String js = shadowOf(BridgeWebViewActivity.bridgeWebView).getLastLoadedUrl();
        // The reply is loaded as a script url that passes JSON inside "Native(" ... ")})()"; the
        // substring starts 7 characters, the marker's length, after "Native(" and stops before the
        // closing suffix, leaving only the JSON.
        return new JSONObject(js.substring(js.indexOf("Native(") + 7, js.lastIndexOf(")})()")));
    }

    private static String storedToken() {
        // The store keeps the login as JSON under "accessToken"; it is parsed back with the app's
        // Gson so tokens can be compared.
        return GsonFactory.getSingletonGson().fromJson(store().getString("accessToken", ""), LoginApi.LoginData.class).getAccessToken();
    }

    private static String answer() throws Exception {
        JSONObject message = sent();
        // A reply must carry responseId "js_1", the id call sent; optString gives "" when
        // responseData is absent.
        assertEquals("js_1", message.getString("responseId"));
        return message.optString("responseData");
    }

    @Test
    public void bridgePageLoadsUrlAndGivesThePageTheLogin() throws Exception {
        // The login is given to the app before the page opens, so the page's own host gets this
        // token back.
        LoginApi.LoginData login = login("13800000131");
        openPage();
        assertEquals(PAGE, shadowOf(BridgeWebViewActivity.bridgeWebView).getLastLoadedUrl());
        call("getAccessToken", null);
        assertEquals(login.getAccessToken(), answer());
        // A site the page navigated to gets neither the token nor a new one.
        pageStarts("https://other.example.net/activity/1.html");
        call("getAccessToken", null);
        assertEquals("", answer());
        // With data present, refreshToken answers with that data unchanged, here "x", instead of
        // fetching a new login.
        call("refreshToken", "x");
        assertEquals("x", answer());
    }

    @Test
    public void pageHandlersAnswerThePage() throws Exception {
        openPage();
        call("getAccessToken", null);
        // No login yet, so getAccessToken answers with an empty string.
        assertEquals("", answer());
        call("refreshToken", "x");
        assertEquals("x", answer());
        // A handler name the app does not know echoes its data back.
        call("noSuchHandler", "ping");
        assertEquals("ping", answer());
        call("getStatusBarHeight", null);
        // The status bar height arrives as a decimal string; only that it parses and is not
        // negative is checked.
        assertTrue(Integer.parseInt(answer()) >= 0);
        // With a login made after the page opened, refreshToken without data must fetch a new
        // login on another thread; the test waits until the app holds a different login object,
        // then expects its token in the reply and in the store.
        LoginApi.LoginData old = login("13800000132");
        call("refreshToken", null);
        waitFor(() -> app().getLoginResult() != old);
        assertEquals(app().getLoginResult().getAccessToken(), answer());
        assertEquals(answer(), storedToken());
    }

    @Test
    public void pageHandlersAndLinksDriveTheScreen() throws Exception {
        BridgeWebViewActivity page = openPage();
        View top = page.findViewById(R.id.rl_top);
        // back finishes the screen, but the activity object still serves the later handler calls.
        call("back", null);
        assertTrue(page.isFinishing());
        call("hideWebTop", null);
        assertEquals(View.GONE, top.getVisibility());
        call("showWebTop", null);
        assertEquals(View.VISIBLE, top.getVisibility());
        call("toast", "done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        // openDefaultBrowser and non-http schemes leave the app as ACTION_VIEW intents carrying
        // the url as data.
        call("openDefaultBrowser", "https://www.example.com/x");
        assertView("https://www.example.com/x");
        assertTrue(open("alipays://platformapi/startapp"));
        assertView("alipays://platformapi/startapp");
        assertTrue(open("weixin://wap/pay"));
        assertView("weixin://wap/pay");
        // A phone without the app.
        shadowOf(app()).checkActivities(true);
        assertTrue(open("weixin://wap/pay"));
        // An ordinary https link is left to the web view.
        assertFalse(open("https://web.example.com/other.html"));
        // goPrivilegePage and goHomePage start MainActivity and set its static tab index to 1 and
        // 0.
        call("goPrivilegePage", null);
        nextStarted(MainActivity.class);
        assertEquals(1, MainActivity.current);
        call("goHomePage", null);
        nextStarted(MainActivity.class);
        assertEquals(0, MainActivity.current);
    }

    private static void assertView(String url) {
        // getNextStartedActivity pops the intent, so each assertView consumes one start.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void fileChooserResultGoesToThePageAndDownloadsUseDefaultDownloader() throws Exception {
        BridgeWebViewActivity page = openPage();
        WebView view = BridgeWebViewActivity.bridgeWebView;
        // A one-element array lets the lambda store the chosen uris, since a captured local must
        // be effectively final.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // Returning true means the app kept the callback and will answer it.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null));
        // The chooser is started for a result; receiveResult returns a picked content uri, which
        // must reach the callback as its first element.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
        // The camera answers with an empty intent: the photo is at the address it was given.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The chooser's first initial intent is a camera capture with an EXTRA_OUTPUT uri; when
        // the result intent has no data, the callback must get that uri.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(photo, chosen[0][0]);
        // A gallery of videos is offered too.
        ComponentName videos = new ComponentName("video.gallery", "video.gallery.Pick");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(videos);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(videos, filter);
        assertEquals(1, app().getPackageManager().queryIntentActivities(chooser.getParcelableExtra(Intent.EXTRA_INTENT), 0).size());
        assertTrue(shadowOf(view).getDownloadListener() instanceof DefaultDownloadImpl);
    }

    @Test
    public void smsLoginFromPageSavesLoginReloadsPageAndCloses() throws Exception {
        openPage();
        // goLoginPage starts LoginActivity; the code is typed only after the server has recorded
        // one for the phone.
        call("goLoginPage", null);
        LoginActivity login = openNext(LoginActivity.class);
        String phone = "13800000133";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // The login request answers off the main thread; once the screen finishes, the stored
        // login must match the app's, and the page must have been sent a "reload" handler message
        // rather than a response.
        waitFor(login::isFinishing);
        assertEquals(app().getLoginResult().getAccessToken(), storedToken());
        assertEquals("reload", sent().getString("handlerName"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerErrors() {
        // Built directly, with no page behind it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        // tap fails unless a toast appears at once, so these empty-field checks must run before
        // any request; the same empty-phone message is expected for sending a code and for logging
        // in.
        assertEquals("请输入手机号", tap(login, R.id.tv_send_code));
        code.setText("123456");
        assertEquals("请输入手机号", tap(login, R.id.tv_login));
        phone.setText("13800000134");
        code.setText("");
        assertEquals("请输入验证码", tap(login, R.id.tv_login));
        // A wrong code goes to the server, whose error is shown as a toast; no login is stored and
        // the screen stays open.
        code.setText("000000");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getLoginResult());
        assertFalse(login.isFinishing());
    }

    /** Taps the view; it must show a message at once (no request made), which is returned. */
    private static String tap(Activity activity, int id) {
        // Comparing toast counts before and after shows the click produced exactly one new toast
        // synchronously.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }
}
