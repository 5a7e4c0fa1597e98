/*
 * Robolectric tests of the account screens: the My tab logged out and logged in, settings with a
 * logout against a confirming and a failing server, and the plain web page. Tests click views,
 * then idle the main looper so posted work runs before checking the next started screen or what
 * the views show. Login, server, store and wait helpers come from the inherited test base. The one
 * test that replaces the server restarts it in a finally block.
 */
package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.gson.factory.GsonFactory;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.activity.LoginActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.activity.SetActivity;
import com.jx.xiaoji.activity.WebViewActivity;
import com.jx.xiaoji.api.UserApi;
import com.jx.xiaoji.fragment.MyFragment;
import com.jx.xiaoji.fragment.WalletQuestionFragment;
import com.sun.net.httpserver.HttpServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;

public class AccountScreensTest extends JobTestBase {

    /**
     * MainActivity.current is static and outlives each test, so it is reset to the first tab for
     * the tests that follow.
     */
    @After
    public void firstTabAgain() {
        MainActivity.current = 0;
    }

    /** The My tab's view, opened by its bottom tab in the main screen. */
    private static View myTab() {
        // Selects the bottom item with id 3, then idles so the tab switch completes before the
        // attached fragments are searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_bottom)).setSelectedItemId(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyFragment) {
                return tab.getView();
            }
        }
        // Reached when no MyFragment is attached after the switch.
        throw new AssertionError("no My tab");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Bare activity that only serves as the starting point for the start() helpers.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling lets anything the click posted run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myTabLoggedOutShowsPlaceholdersAndLoginPrompts() {
        View my = myTab();
        // With no login, every money figure shows the "--" placeholder.
        for (int id : new int[] {R.id.tv_money, R.id.tv_total_money, R.id.tv_wait_money, R.id.tv_integral}) {
            assertEquals("--", text(my, id));
        }
        assertEquals(View.GONE, my.findViewById(R.id.tv_nickname).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_open_vip).getVisibility());
        assertEquals(R.drawable.my_logout_head, shadowOf(((ImageView) my.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        // Logged out, the tab's pull-to-refresh does not start.
        assertFalse(((SmartRefreshLayout) my).autoRefresh());
        // Both login entries must open LoginActivity.
        click(my, R.id.tv_login);
        nextStarted(LoginActivity.class);
        click(my, R.id.tv_login2);
        nextStarted(LoginActivity.class);
    }

    @Test
    public void myTabLoggedInFillsFiguresAndRowsOpenTheirPages() throws Exception {
        login("13800000002");
        View my = myTab();
        // The figures arrive from the server asynchronously, so the test waits for the money
        // before reading the rest.
        waitFor(() -> text(my, R.id.tv_money).equals("0.00"));
        assertEquals("用户0002", text(my, R.id.tv_nickname));
        assertEquals("0.00", text(my, R.id.tv_total_money));
        assertEquals("0", text(my, R.id.tv_integral));
        assertEquals(View.GONE, my.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_open_vip).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
        // Loading the tab also stores the user data on the application.
        assertEquals("13800000002", app().getUserData().getPhone());
        // Parallel arrays: rows[i] must open pages[i] under the web base, so a new row needs its
        // page at the same index.
        int[] rows = {R.id.ll_order, R.id.ll_e, R.id.ll_contact_service, R.id.ll_coupon, R.id.ll_invite, R.id.tv_go_withdraw, R.id.tv_open_vip};
        String[] pages = {"orderList.html?orderType=0", "giveEquity.html", "contactService.html?header=1", "couponList.html", "share.html",
                "walletDetail.html", "openVip.html"};
        for (int i = 0; i < rows.length; i++) {
            click(my, rows[i]);
            assertEquals("https://web.app.example/app/" + pages[i], nextStarted(BridgeWebViewActivity.class).getStringExtra("url"));
        }
        click(my, R.id.ll_set);
        nextStarted(SetActivity.class);
        click(my, R.id.iv_money_question);
        // The question icon adds WalletQuestionFragment to the main activity's fragment manager.
        assertTrue(((MainActivity) my.getContext()).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WalletQuestionFragment));
    }

    @Test
    public void settingsShowPhoneOpenPagesAndLogOutOnceTheServerConfirms() throws Exception {
        openSettings("13800000003");
        Activity set = openNext(SetActivity.class);
        View screen = set.getWindow().getDecorView();
        assertEquals("13800000003", text(screen, R.id.tv_phone));
        click(screen, R.id.ll_privacy_policy);
        assertEquals("https://web.portal.example/app/privacyPolicy.html", nextStarted(WebViewActivity.class).getStringExtra("url"));
        click(screen, R.id.ll_user_agreement);
        assertEquals("https://web.portal.example/app/userAgreement.html", nextStarted(WebViewActivity.class).getStringExtra("url"));
        click(screen, R.id.ll_withdrawal_set);
        assertEquals("https://web.portal.example/app/bindAliPay.html", nextStarted(BridgeWebViewActivity.class).getStringExtra("url"));
        click(screen, R.id.tv_logout);
        // Settings close only once the server confirms the logout, hence the wait.
        waitFor(set::isFinishing);
        // All three copies of the login are cleared: the saved token, the login result and the
        // user data.
        assertNull(store().getString("accessToken", null));
        assertNull(app().getLoginResult());
        assertNull(app().getUserData());
        // Logged out, settings show neither the phone row nor logout.
        SetActivity.start(host());
        View again = openNext(SetActivity.class).getWindow().getDecorView();
        assertEquals(View.GONE, again.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void aFailedLogoutKeepsTheLoginAndShowsTheServersMessage() throws Exception {
        openSettings("13800000004");
        Activity set = openNext(SetActivity.class);
        // The port is kept so both the replacement server and the restored one answer where the
        // app sends requests.
        int port = server.getPort();
        server.stop();
        // Answers every path with HTTP 200 but business code 500, so the test expects the failure
        // and its toast to come from the envelope, not the transport.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"code\":500,\"msg\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        // The finally block restores the normal server even if the wait fails, so later tests
        // still reach it.
        try {
            click(set.getWindow().getDecorView(), R.id.tv_logout);
            waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            busy.stop(0);
            server = new ApiServer(port, "stubs/server/data");
        }
        // A failed logout leaves the screen open and both the held and the saved login in place.
        assertFalse(set.isFinishing());
        assertNotNull(app().getLoginResult());
        assertNotNull(store().getString("accessToken", null));
    }

    /** Logs the phone in, with its user data held and the login saved, and starts the settings. */
    private static void openSettings(String phone) throws Exception {
        // Saves the login under accessToken as LoginActivity does, and sets user data so settings
        // have a phone to show.
        store().putString("accessToken", GsonFactory.getSingletonGson().toJson(login(phone)));
        app().setUserData(new UserApi.UserData().setPhone(phone));
        SetActivity.start(host());
    }

    @Test
    public void webPageLoadsItsUrlShowsTheTitleAndBackCloses() {
        WebViewActivity.start(host(), "https://web.portal.example/app/userAgreement.html");
        WebViewActivity page = openNext(WebViewActivity.class);
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals("https://web.portal.example/app/userAgreement.html", shadowOf(web).getLastLoadedUrl());
        // Calls the chrome client directly, as the page would when it reports its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", text(page.getWindow().getDecorView(), R.id.tv_title));
        // Back first goes back within the page, then closes it.
        shadowOf(web).setCanGoBack(true);
        click(page.getWindow().getDecorView(), R.id.iv_return);
        // The first tap goes back inside the page exactly once and keeps the screen open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        click(page.getWindow().getDecorView(), R.id.iv_return);
        assertTrue(page.isFinishing());
    }
}
