package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hjq.gson.factory.GsonFactory;
import com.jx.xiaoji.api.LoginApi;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against one stand-in API server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Static so every test class in the run shares one server; withServerDown replaces it with a
     * new instance on the same port.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs once per subclass, so later classes reuse the first server instead of
        // opening another port.
        if (server == null) {
            // Port 0 lets the system pick a free port; getPort reads back the one chosen, and the
            // property carries it to login().
            server = new ApiServer(0, "stubs/server/data");
            System.setProperty("xiaoji.api.url", "http://127.0.0.1:" + server.getPort());
        }
    }

    protected static XiaoJiApplication app() {
        return (XiaoJiApplication) RuntimeEnvironment.getApplication();
    }

    protected static MMKV store() {
        return MMKV.mmkvWithID(app().getPackageName());
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. Each round idles the looper, checks, then sleeps 20 ms, so there are
        // about 500 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Answers posted to the main looper from other threads only run when the paused looper
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Test steps that may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the server down, as with no network, then starts it again on its port. */
    protected static void withServerDown(Steps steps) throws Exception {
        // The port is kept so the restarted server answers at the address already in the
        // xiaoji.api.url property.
        int port = server.getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            // In finally so later tests get a running server even when the steps throw.
            server = new ApiServer(port, "stubs/server/data");
        }
    }

    /** The intent of the next screen the app started, which must be of the given class. */
    protected static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next screen the app started, as the phone would. */
    protected static <T extends Activity> T openNext(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /** Logs a phone in at the server the way the login screen does, and hands the login to the app. */
    protected static LoginApi.LoginData login(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        String host = System.getProperty("xiaoji.api.url");
        // The answer is closed unread; only its effect matters, a code the server records for this
        // phone.
        client.newCall(new Request.Builder().url(host + "/user/sendLoginSms")
                .post(RequestBody.create(json, "{\"account\":\"" + phone + "\"}")).build()).execute().close();
        String body = client.newCall(new Request.Builder().url(host + "/user/smsLogin")
                .post(RequestBody.create(json, "{\"account\":\"" + phone + "\",\"smsCode\":\"" + server.lastSmsCode(phone) + "\"}"))
                .build()).execute().body().string();
        // The reply wraps the login in a "data" member, so the body is parsed to a JsonObject
        // first and only that member becomes LoginData.
        LoginApi.LoginData data = GsonFactory.getSingletonGson()
                .fromJson(GsonFactory.getSingletonGson().fromJson(body, com.google.gson.JsonObject.class).get("data"), LoginApi.LoginData.class);
        app().setLoginResult(data);
        return data;
    }
}
