/*
 * Tests the Home, Privilege and Activity tabs against data from the local API server. It covers
 * promotion images, the tile pager and its radio indicator, the goods pager, the linked privilege
 * category and section lists, refresh with the server down and back up, saved state, and the
 * pop-up promotion. Tests reach the tabs through MainScreenTest's launch, tab and find. frames
 * advances the main looper's clock by half a second so delayed layout and animation work runs, and
 * url pops the next BridgeWebViewActivity start and returns its url.
 */
package com.jx.xiaoji;

import static com.jx.xiaoji.MainScreenTest.find;
import static com.jx.xiaoji.MainScreenTest.launch;
import static com.jx.xiaoji.MainScreenTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.fragment.ActivityFragment;
import com.jx.xiaoji.fragment.HomeFragment;
import com.jx.xiaoji.fragment.PrivilegeFragment;
import com.jx.xiaoji.fragment.PromotionImgFragment;
import com.jx.xiaoji.utils.PromotionImgUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class TabsTest extends JobTestBase {

    @Before
    @After
    public void firstTab() {
        MainActivity.current = 0;
    }

    /** Lets layout passes and animations run. */
    private static void frames() {
        // idleFor moves the paused looper's clock forward, running messages posted with delays of
        // up to 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static String url() {
        return nextStarted(BridgeWebViewActivity.class).getStringExtra(BridgeWebViewActivity.PARAM_URL);
    }

    private static ViewPager tilePager(View root) {
        // The adapter is set only once tile data arrives; frames then lets the pages lay out.
        ViewPager pager = root.findViewById(R.id.vp_vajra_area);
        waitFor(() -> pager.getAdapter() != null);
        frames();
        return pager;
    }

    @Test
    public void homeTabShowsPromotionsTilesAndGoodsPages() throws Exception {
        MainActivity main = launch();
        View v = find(main, HomeFragment.class).getView();
        // Waiting until the unused third slot is hidden marks the images as loaded; the second
        // slot must then be shown.
        waitFor(() -> visibility(v, R.id.iv_promotion_img_1_2) == View.GONE);
        assertEquals(View.VISIBLE, visibility(v, R.id.iv_promotion_img_1_1));
        assertNotNull(find(main, PromotionImgFragment.class));
        // Tapping the first image opens its activity page in the bridge screen.
        v.findViewById(R.id.iv_promotion_img_1_0).performClick();
        assertTrue(url().endsWith("activity/2.html"));
        // Two tile pages, so the indicator is shown.
        assertEquals(2, tilePager(v).getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(v, R.id.cr_vajra_area));

        ViewPager goods = v.findViewById(R.id.vp_goods_list);
        // Tapping goods tab 3 moves the pager, and moving the pager moves the marker: the selected
        // tab's marker is VISIBLE, the others INVISIBLE, so they keep their space.
        v.findViewById(R.id.ll_goods3).performClick();
        assertEquals(3, goods.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(v, R.id.v_goods3));
        goods.setCurrentItem(1);
        assertEquals(View.VISIBLE, visibility(v, R.id.v_goods1));
        assertEquals(View.INVISIBLE, visibility(v, R.id.v_goods3));

        SmartRefreshLayout refresh = v.findViewById(R.id.srl_container);
        // With the server down, a refresh must hide the tile area and end rather than hang;
        // withServerDown restarts the server on the same port afterwards.
        withServerDown(() -> {
            refresh.autoRefresh();
            frames();
            waitFor(() -> visibility(v, R.id.ll_vajra_area) == View.GONE);
            frames();
            assertFalse(refresh.isRefreshing());
        });
        refreshShowsTilesAgain(v);

        // The view made again holds five goods pages, not ten.
        HomeFragment home = find(main, HomeFragment.class);
        // Detach and attach rebuild the fragment's view; its goods adapter must still hold five
        // pages, so pages are not added again on top of the old list.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(5, ((ViewPager) home.getView().findViewById(R.id.vp_goods_list)).getAdapter().getCount());
    }

    /** After a failed refresh hid the tiles and ended, the next refresh shows them again. */
    private static void refreshShowsTilesAgain(View v) {
        SmartRefreshLayout refresh = v.findViewById(R.id.srl_container);
        frames();
        // autoRefresh reports whether a refresh started; frames first lets the previous one
        // finish.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> visibility(v, R.id.ll_vajra_area) == View.VISIBLE);
    }

    @Test
    public void tilePagesOfTenFollowTheirIndicatorAndSurviveSavedState() {
        // Kept as a controller so the test can drive pause, stop and save later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = find(screen.get(), HomeFragment.class);
        ViewPager pager = tilePager(home.getView());
        // Pages hold up to ten tiles: here the first page holds ten and the second two.
        assertEquals(10, tiles(home.vajraAreaFragmentList.get(0)));
        assertEquals(2, tiles(home.vajraAreaFragmentList.get(1)));
        ViewGroup radio = home.getView().findViewById(R.id.cr_vajra_area);
        RadioButton first = (RadioButton) radio.getChildAt(0);
        RadioButton second = (RadioButton) radio.getChildAt(1);
        // Clicking the second radio button moves the pager, and moving the pager back checks the
        // first and unchecks the second, so the link works both ways.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(first.isChecked());
        pager.setCurrentItem(0);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        Bundle state = new Bundle();
        // Saves the paused, stopped screen's state and writes it to a Parcel; the test passes only
        // if nothing in the saved state fails to parcel.
        screen.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    private static int tiles(Fragment page) {
        return ((ViewGroup) page.getView().findViewById(R.id.wvg_vajra_area)).getChildCount();
    }

    @Test
    public void privilegeTabLinksCategoriesToSectionsAndOpensEquity() throws Exception {
        MainActivity main = launch();
        tab(main, 1);
        View v = find(main, PrivilegeFragment.class).getView();
        // One tile page on this tab, so the indicator is hidden.
        assertEquals(1, tilePager(v).getAdapter().getCount());
        assertEquals(View.GONE, visibility(v, R.id.cr_vajra_area));
        waitFor(() -> visibility(v, R.id.iv_promotion_img_2_2) == View.GONE);
        assertEquals(View.VISIBLE, visibility(v, R.id.iv_promotion_img_2_1));

        RecyclerView left = v.findViewById(R.id.rv_privilege_left);
        RecyclerView right = v.findViewById(R.id.rv_privilege_right);
        // The right list holds one section per category; three are awaited.
        waitFor(() -> right.getAdapter().getItemCount() == 3);
        frames();
        // The stand-in's three sections are only a little taller than the list, so the last
        // category can bring its section only as far as the end.
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        frames();
        // After tapping the last category, the sections are scrolled to their end and that
        // category is highlighted.
        assertFalse(right.canScrollVertically(1));
        assertTrue(highlighted(left, 2));
        // Scrolling the sections by hand moves the highlight to the section now at the top, here
        // the first.
        right.scrollBy(0, -10);
        frames();
        assertTrue(highlighted(left, 0));
        assertFalse(highlighted(left, 2));
        // Tapping the first category scrolls the sections back to the top.
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        frames();
        assertFalse(right.canScrollVertically(-1));

        // Each section holds its own grid; its second item opens equity recharge with id 1002.
        RecyclerView grid = right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_privilege_right_list);
        grid.getChildAt(1).performClick();
        assertTrue(url().endsWith("equityRecharge.html?id=1002"));

        SmartRefreshLayout refresh = v.findViewById(R.id.srl_container);
        withServerDown(() -> {
            refresh.autoRefresh();
            frames();
            // the tiles and the lists fail separately; the lists end the refresh
            waitFor(() -> visibility(v, R.id.ll_vajra_area) == View.GONE && !refresh.isRefreshing());
        });
        refreshShowsTilesAgain(v);
    }

    private static boolean highlighted(RecyclerView left, int row) {
        // The selected row is told by its text colour, mainColorLight.
        TextView item = (TextView) left.findViewHolderForAdapterPosition(row).itemView;
        return item.getCurrentTextColor() == item.getResources().getColor(R.color.mainColorLight);
    }

    @Test
    public void activityTabFillsUpToTwentyImages() {
        MainActivity main = launch();
        tab(main, 2);
        View v = find(main, ActivityFragment.class).getView();
        // The tab has twenty image slots; those beyond the images received are hidden, here from
        // slot 6 on, up to the last.
        waitFor(() -> visibility(v, R.id.iv_promotion_img_3_6) == View.GONE);
        assertEquals(View.VISIBLE, visibility(v, R.id.iv_promotion_img_3_5));
        assertEquals(View.GONE, visibility(v, R.id.iv_promotion_img_3_19));
        v.findViewById(R.id.iv_promotion_img_3_5).performClick();
        // The sixth image opens activity page 11.
        assertTrue(url().endsWith("activity/11.html"));
    }

    @Test
    public void popUpPromotionShownOnlyWhereAskedAndOnlyOnce() {
        // The tab a user left last opens first: here the Activity tab, which passes false.
        MainActivity.current = 2;
        MainActivity main = launch();
        ActivityFragment activityTab = find(main, ActivityFragment.class);
        View v = activityTab.getView();
        waitFor(() -> visibility(v, R.id.iv_promotion_img_3_6) == View.GONE);
        int[] ids = {R.id.iv_promotion_img_3_0, R.id.iv_promotion_img_3_1, R.id.iv_promotion_img_3_2};
        // Calls the promotion loader directly for this tab with three slots and false; with false
        // no pop-up fragment may appear.
        PromotionImgUtil.getPromotionImg(1, ids, main, activityTab, false, store());
        waitFor(() -> visibility(v, R.id.iv_promotion_img_3_2) == View.GONE);
        assertNull(find(main, PromotionImgFragment.class));

        // Home asks for the pop-up, so it shows there; a new launch must not show it again, since
        // the store remembers it was shown.
        tab(main, 0);
        waitFor(() -> find(main, PromotionImgFragment.class) != null);
        MainActivity again = launch();
        View home = find(again, HomeFragment.class).getView();
        waitFor(() -> visibility(home, R.id.iv_promotion_img_1_2) == View.GONE);
        assertNull(find(again, PromotionImgFragment.class));
    }
}
