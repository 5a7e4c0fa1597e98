/*
 * Drives the launch screen under Robolectric in four cases. On a first launch with no stored
 * consent, the rule fragment appears, and its two links and its agree and refuse buttons are
 * checked against the started intents and the stored "hadAgreeRule" flag. On a launch with consent
 * and a stored login JSON, the fragment is skipped, the token is restored and the main screen
 * starts after about three seconds. Finally, ActivityManager.finish must finish every open
 * activity but leave a destroyed one alone.
 */
package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.FirstScreenActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.activity.SetActivity;
import com.jx.xiaoji.activity.WebViewActivity;
import com.jx.xiaoji.common.ActivityManager;
import com.jx.xiaoji.fragment.RuleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends JobTestBase {

    /**
     * Builds FirstScreenActivity and polls until a fragment under the empty tag exists; waitFor
     * idles the main looper between checks, so a fragment added after setup returns is still
     * found.
     */
    private static RuleFragment firstLaunch() {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("") != null);
        return (RuleFragment) first.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeOpensMain() {
        RuleFragment rule = firstLaunch();
        TextView content = rule.getView().findViewById(R.id.tv_content);
        // The consent text carries its links as ClickableSpans: exactly two are expected, the
        // first opening the user agreement and the second the privacy policy, each in
        // WebViewActivity with a "url" extra.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        // nextStarted asserts the class and also pops the intent from the queue, so the second
        // check sees the second start.
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").endsWith("/userAgreement.html"));
        links[1].onClick(content);
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").endsWith("/privacyPolicy.html"));

        // Agreeing must store the flag, start MainActivity and finish the launch screen.
        rule.getView().findViewById(R.id.tv_agree).performClick();
        assertTrue(store().getBoolean("hadAgreeRule", false));
        nextStarted(MainActivity.class);
        assertTrue(rule.requireActivity().isFinishing());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        RuleFragment rule = firstLaunch();
        // Refusing finishes the screen without storing consent; the null next-started intent shows
        // no other screen was opened.
        rule.getView().findViewById(R.id.tv_refuse).performClick();
        assertTrue(rule.requireActivity().isFinishing());
        assertFalse(store().getBoolean("hadAgreeRule", false));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchRestoresLoginAndOpensMainAfterAWhile() {
        // Consent and a login stored as JSON under "accessToken" beforehand; the app must parse it
        // into its login result with access token "a1".
        store().putBoolean("hadAgreeRule", true);
        store().putString("accessToken", "{\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}");
        long start = System.currentTimeMillis();
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // With consent already given, no rule fragment is added.
        assertNull(first.getSupportFragmentManager().findFragmentByTag(""));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The main screen may start no sooner than about 2.9 s after launch began: with the intent
        // seen at start + 3000 ms, the difference 3000 passes; waitFor's ten-second limit bounds
        // the wait.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        nextStarted(MainActivity.class);
        assertEquals("a1", app().getLoginResult().getAccessToken());
        assertTrue(first.isFinishing());
    }

    @Test
    public void finishClosesEveryOpenActivityButNotDestroyedOnes() {
        // This SetActivity is taken through pause, stop and destroy before finish is called, so
        // ActivityManager must skip it and its isFinishing stays false while both live screens are
        // finished.
        ActivityController<SetActivity> gone = Robolectric.buildActivity(SetActivity.class).setup();
        gone.pause().stop().destroy();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ActivityManager.getInstance().finish();
        assertTrue(set.isFinishing());
        assertTrue(web.isFinishing());
        assertFalse(gone.get().isFinishing());
    }
}
