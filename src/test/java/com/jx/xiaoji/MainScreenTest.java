/*
 * Tests MainActivity's bottom navigation and fragment tabs, the version prompt driven by the
 * version the local server reports, and the customer-service link. It also checks that recreating
 * the screen keeps one set of tab fragments and ends the background thread the old screen started.
 * The static helpers launch, tab and find are shared with TabsTest. firstTabAndBuiltInVersion runs
 * before and after each test, so each test starts from tab 0 and a server version of "1.0.1".
 */
package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.api.VersionCtrlApi;
import com.jx.xiaoji.fragment.BottomNavigationFragment;
import com.jx.xiaoji.fragment.HomeFragment;
import com.jx.xiaoji.fragment.PrivilegeFragment;
import com.jx.xiaoji.fragment.PromotionImgFragment;
import com.jx.xiaoji.fragment.VersionCtrlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainScreenTest extends JobTestBase {

    @Before
    @After
    public void firstTabAndBuiltInVersion() {
        MainActivity.current = 0;
        server.setVersion("1.0.1", false);
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps bottom tab i. */
    static void tab(MainActivity main, int i) {
        // The menu view is the navigation view's first child and holds one item view per tab;
        // idling the looper after the click lets the fragment transaction run.
        BottomNavigationView bnv = main.findViewById(R.id.bnv_bottom);
        ((ViewGroup) bnv.getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T find(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type in the activity's own fragment manager, or null
        // when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper for a second, long enough for the loopback answers. */
    private static void settle() {
        // waitFor idles the main looper before each check, so this keeps it running for about a
        // second while replies from other threads land; the condition comes true well inside
        // waitFor's ten-second limit.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static VersionCtrlFragment prompt(MainActivity main) {
        waitFor(() -> find(main, VersionCtrlFragment.class) != null);
        return find(main, VersionCtrlFragment.class);
    }

    @Test
    public void mainScreenKeepsTabStateOffersUpdateAndContact() {
        // A newer, unforced version: the prompt must show a refuse button, and agreeing opens the
        // apk url in a viewer.
        server.setVersion("2.0.0", false);
        MainActivity main = launch();
        BottomNavigationView bnv = main.findViewById(R.id.bnv_bottom);
        assertEquals(4, bnv.getMenu().size());
        assertEquals("特权", bnv.getMenu().getItem(1).getTitle().toString());

        // Picking goods page 2, then switching to tab 1 and back, must keep the same HomeFragment
        // (hidden, not replaced) with its pager still on page 2.
        main.findViewById(R.id.ll_goods2).performClick();
        tab(main, 1);
        HomeFragment home = find(main, HomeFragment.class);
        assertTrue(home.isHidden());
        assertTrue(find(main, PrivilegeFragment.class).isVisible());
        assertTrue(bnv.getMenu().getItem(1).isChecked());
        tab(main, 0);
        assertTrue(home.isVisible());
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.vp_goods_list)).getCurrentItem());

        View dialog = prompt(main).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_refuse).getVisibility());
        dialog.findViewById(R.id.tv_agree).performClick();
        Intent update = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://file.download.example/apk/app.apk", update.getDataString());

        // The fixed customer-service button opens the contact page in the bridge screen.
        main.findViewById(R.id.ll_fixed_customer_service).performClick();
        assertTrue(nextStarted(BridgeWebViewActivity.class).getStringExtra(BridgeWebViewActivity.PARAM_URL)
                .contains("contactService.html"));
    }

    @Test
    public void versionPromptOncePerServerVersionButEveryLaunchWhenForced() {
        // The server reports the app's own version, so no prompt may appear even though it is
        // marked forced.
        server.setVersion(VersionCtrlApi.version, true);
        MainActivity main = launch();
        settle();
        assertNull(find(main, VersionCtrlFragment.class));

        // An unforced newer version prompts once: a later launch shows nothing, so the app must
        // remember the version it offered.
        server.setVersion("2.0.0", false);
        assertTrue(prompt(launch()).isCancelable());
        main = launch();
        settle();
        assertNull(find(main, VersionCtrlFragment.class));

        // A forced version prompts on every launch, cannot be cancelled and hides the refuse
        // button; two launches are checked.
        server.setVersion("2.0.0", true);
        for (int i = 0; i < 2; i++) {
            VersionCtrlFragment forced = prompt(launch());
            assertFalse(forced.isCancelable());
            assertEquals(View.GONE, forced.getView().findViewById(R.id.tv_refuse).getVisibility());
        }
    }

    @Test
    public void recreatedMainScreenHoldsOneSetOfTabsAndStopsTheOldBobbing() throws Exception {
        // Threads present before launch are noted; afterwards new threads with MainActivity in
        // their stack are counted, and switching tabs 2 then 1 must still leave exactly one.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        waitFor(() -> find(main, PromotionImgFragment.class) != null);
        tab(main, 2);
        tab(main, 1);
        List<Thread> bobbing = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (!before.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains(MainActivity.class.getName())) {
                bobbing.add(thread.getKey());
            }
        }
        assertEquals(1, bobbing.size());

        // as on turning the phone
        MainActivity again = screen.recreate().get();
        // After recreate the fragment manager restores the tabs; only one BottomNavigationFragment
        // may exist, the Privilege tab left open, and visible.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = new ArrayList<>(again.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof BottomNavigationFragment));
        assertEquals(1, tabs.size());
        assertTrue(tabs.get(0) instanceof PrivilegeFragment && tabs.get(0).isVisible());
        // The old screen's thread must end within the three-second join.
        bobbing.get(0).join(3000);
        assertFalse(bobbing.get(0).isAlive());
    }
}
