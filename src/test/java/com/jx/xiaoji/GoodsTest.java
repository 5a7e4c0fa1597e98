/*
 * Robolectric tests of the goods list on the home tab's first page and of the goods detail screen.
 * Each list test first calls openGoodsPage, which opens the main screen on the first tab and waits
 * until page 1 holds 20 items and at least three cards are laid out. The pull-up tests count items
 * (20 after page 1, 23 after page 2) and read the footer's title text. The detail test passes an
 * item through a real parcel before building the screen.
 */
package com.jx.xiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.gson.factory.GsonFactory;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.GoodsDetailActivity;
import com.jx.xiaoji.activity.MainActivity;
import com.jx.xiaoji.api.GoodsListApi.GoodsListDataItem;
import com.jx.xiaoji.fragment.HomeFragment;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GoodsTest extends JobTestBase {

    /**
     * Both fields are set by openGoodsPage and are null before it runs.
     */
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    /** Opens the first goods page of the home tab, as the app shows it, and waits for page 1. */
    private void openGoodsPage() {
        // The static tab index is set to the first tab so fragment 0 is the HomeFragment cast
        // below.
        MainActivity.current = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The goods page's view is created after the main screen, so the test waits for it.
        waitFor(() -> home.goodsFragmentList.get(0).getView() != null);
        View page = home.goodsFragmentList.get(0).getView();
        list = page.findViewById(R.id.rv_container);
        refresh = page.findViewById(R.id.srl_container);
        // More than two children are needed because the tests read the card at index 2.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 2);
    }

    private TextView footerTitle() {
        // The footer's title view is found by the refresh library's own id.
        return refresh.getRefreshFooter().getView().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
    }

    private String footerText() {
        return footerTitle().getText().toString();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsPageShowsCardsAndOpensTheTappedOne() {
        openGoodsPage();
        View card = list.getChildAt(0);
        assertEquals("纯棉短袖T恤男夏季宽松", text(card, R.id.tv_title));
        // The list card shows zkFinalPrice with the currency sign, as the detail screen does.
        assertEquals("￥26.90", text(card, R.id.tv_original_price));
        assertEquals("16.90", text(card, R.id.tv_price));
        assertEquals("1.35", text(card, R.id.tv_cash_return_price));
        assertEquals("10元券", text(card, R.id.tv_coupon));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_coupon).getVisibility());
        // The third goods has an empty coupon.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_coupon).getVisibility());
        // Tapping the card must start the detail screen with the tapped item parcelled under
        // PARAM_ITEM.
        card.performClick();
        GoodsListDataItem item = nextStarted(GoodsDetailActivity.class).getParcelableExtra(GoodsDetailActivity.PARAM_ITEM);
        assertEquals("600000007919", item.getItemId());
    }

    @Test
    public void pullUpLoadsTheNextPageUntilAnEmptyOne() {
        openGoodsPage();
        // autoLoadMore returns true when the pull-up actually starts.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Lets the footer's finish animation end before the next pull-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second pull-up gets an empty page, so the footer shows its nothing-more text and the
        // count stays at 23.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> footerText().equals(app().getString(R.string.srl_footer_nothing)));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageEndsTheFooterAsFailed() throws Exception {
        openGoodsPage();
        // The failed text shows only for the footer's finish time, and the clock moves with the
        // screen's animations, so every text the footer shows is recorded.
        List<String> shown = new ArrayList<>();
        footerTitle().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every text the footer shows is kept, even ones shown only briefly.
                shown.add(text.toString());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        // The pull-up runs inside withServerDown, and the failed footer text must appear among the
        // recorded ones.
        withServerDown(() -> {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> shown.contains(app().getString(R.string.srl_footer_failed)));
        });
        // The failed page adds no items.
        assertEquals(20, list.getAdapter().getItemCount());
        // The next pull-up asks for the failed page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        // Reaching 23 items shows that page 2 was requested again, not page 3.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void detailShowsTheParcelledItemAndBuyOpensItsLink() throws Exception {
        login("13800000001");
        // Each JSON field feeds one of the screen expectations checked below.
        GoodsListDataItem item = GsonFactory.getSingletonGson().fromJson("{itemId:'42',title:'Tea',finalPrice:'9.90',zkFinalPrice:'12.90',"
                + "couponAmount:'3',rebateMoney:'0.80',smallImages:['s1','s2'],pictUrl:'p'}", GoodsListDataItem.class);
        GoodsDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), item);
        // The item crosses to the new screen in a parcel, as between processes on a phone.
        Parcel parcel = Parcel.obtain();
        // The intent is written to a parcel and the position rewound to 0, since reading starts
        // where writing stopped.
        nextStarted(GoodsDetailActivity.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Equality across the parcel depends on the item's equals comparing its fields.
        assertEquals(item, intent.getParcelableExtra(GoodsDetailActivity.PARAM_ITEM));
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Tea", text(screen, R.id.tv_title));
        assertEquals("9.90", text(screen, R.id.tv_price));
        assertEquals("￥12.90", text(screen, R.id.tv_original_price));
        assertEquals("0.80", text(screen, R.id.tv_cash_return_price));
        assertEquals("3元券", text(screen, R.id.tv_coupon));
        // smallImages is non-empty, so the small image is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_small_image).getVisibility());
        screen.findViewById(R.id.tv_buy).performClick();
        // The link request is asynchronous, so the test waits for the started activity; its data
        // is the link the server returned for item 42.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("https://uland.example.com/coupon/edetail?itemId=42", shadowOf(app()).getNextStartedActivity().getDataString());
    }
}
