/*
 * Runs the app's main screen: four tab fragments share one container, and a bottom navigation bar
 * switches between them by hiding and showing them rather than replacing them. On launch it asks
 * the server for the current version and may show an update dialog. It also runs a floating
 * customer-service button that slides down and back in a loop. The static `current` and the MMKV
 * store (keyed by the package name, and handed to every tab) carry state between this screen, its
 * fragments and later launches.
 */
package com.jx.xiaoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.VersionCtrlApi;
import com.jx.xiaoji.fragment.ActivityFragment;
import com.jx.xiaoji.fragment.BottomNavigationFragment;
import com.jx.xiaoji.fragment.HomeFragment;
import com.jx.xiaoji.fragment.MyFragment;
import com.jx.xiaoji.fragment.PrivilegeFragment;
import com.jx.xiaoji.fragment.VersionCtrlFragment;
import com.jx.xiaoji.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContent;

    @BindView(R.id.bnv_bottom)
    BottomNavigationView bnvBottom;

    @BindView(R.id.ll_fixed_customer_service)
    LinearLayout llFixedCustomerService;

    /**
     * Static, so it outlives this activity instance: a later MainActivity opens on the last tab
     * chosen. It must stay a valid position in fragmentList (0 to 3).
     */
    public static int current = 0;
    /**
     * Stays null until the first changeBNV call; changeBNV uses it to decide whether there is a
     * tab to hide.
     */
    private BottomNavigationFragment currentFragment;
    /**
     * Each fragment's index equals its position here, and changeBNV and the menu both rely on
     * that.
     */
    private List<BottomNavigationFragment> fragmentList = new ArrayList<>();
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are built below with their arguments each time, so the system does
        // not restore the old ones beside them.
        super.onCreate(null);
        // 把状态栏显示成透明色
        StatusBarUtil.setTransparent(getWindow());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The MMKV library has to be initialised before mmkvWithID is called, and the store opened
        // here is the one passed to every tab.
        MMKV.initialize(this);
        mmkv = MMKV.mmkvWithID(getPackageName());

        // A null tint list lets each selector drawable show its own colours instead of the bar's
        // tint.
        bnvBottom.setItemIconTintList(null);

        fragmentList.add(new HomeFragment(0, "首页", R.drawable.selector_home, mmkv));
        fragmentList.add(new PrivilegeFragment(1, "特权", R.drawable.selector_privilege, mmkv));
        fragmentList.add(new ActivityFragment(2, "活动", R.drawable.selector_activity, mmkv));
        fragmentList.add(new MyFragment(3, "我的", R.drawable.selector_my, mmkv));

        // Each menu item gets id and order i, so a selected item's id matches the index of the
        // fragment at that position.
        for (int i = 0; i < fragmentList.size(); i++) {
            bnvBottom.getMenu().add(Menu.NONE, i, i, fragmentList.get(i).getTitle());
            bnvBottom.getMenu().getItem(i).setIcon(fragmentList.get(i).getIconSelector());
        }
        // Opens whichever tab `current` points to, which is 0 on a fresh process.
        changeBNV(fragmentList.get(current), current);

        bnvBottom.setOnNavigationItemSelectedListener(item -> {
            for (BottomNavigationFragment mFragment : fragmentList) {
                if (item.getItemId() == mFragment.getIndex()) {
                    changeBNV(mFragment, item.getItemId());
                }
            }
            // Returning false stops the bar from marking the item itself; changeBNV checks it
            // instead, and does nothing when the tab is already shown.
            return false;
        });

        EasyHttp.get(this)
                .api(new VersionCtrlApi())
                .request(new OnHttpListener<Response<VersionCtrlApi.VersionCtrlData>>() {

                    @Override
                    public void onSucceed(Response<VersionCtrlApi.VersionCtrlData> response) {
                        VersionCtrlApi.VersionCtrlData versionCtrlData = response.getData();
                        String version = versionCtrlData.getVersion();
                        // The dialog appears only when the server's version string differs from
                        // the one in VersionCtrlApi.
                        if (!VersionCtrlApi.version.equals(version)) {
                            Boolean force = versionCtrlData.getForce();
                            // An optional update is offered once per version. For example, with ""
                            // stored and the server reporting "2.0", "2.0" is saved and the dialog
                            // shows; on the next launch the saved "2.0" matches and the method
                            // returns. A forced update skips this check and shows every time.
                            if (!force) {
                                String mmkvVersion = mmkv.getString("version", "");
                                if (mmkvVersion == null || !mmkvVersion.equals(version)) {
                                    mmkv.putString("version", version);
                                } else {
                                    return;
                                }
                            }
                            VersionCtrlFragment versionCtrlFragment = new VersionCtrlFragment(force);
                            versionCtrlFragment.setListener(new VersionCtrlFragment.ClickListener() {

                                @Override
                                public void onAgreeClick() {
                                    // 前往更新
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // ACTION_VIEW hands the download address to whatever app
                                    // handles it, usually a browser.
                                    intent.setData(Uri.parse("https://file.download.example/apk/app.apk"));
                                    MainActivity.this.startActivity(intent);
                                }

                                @Override
                                public void onRefuseClick() {
                                    // Refusing only closes the dialog; nothing is stored to mark
                                    // the refusal.
                                    versionCtrlFragment.dismiss();
                                }
                            });
                            versionCtrlFragment.show(getSupportFragmentManager(), "");
                        }
                    }

                    // A failed check is ignored, so no dialog appears.
                    @Override
                    public void onFail(Exception e) {
                    }
                });

        // 跳转咨询
        llFixedCustomerService.setOnClickListener(v -> {
            BridgeWebViewActivity.start(MainActivity.this, "https://web.portal.example/app/contactService.html?header=1");
        });

        // Starts the first slide down, so that the loop below begins by sliding the button back
        // up.
        runOnUiThread(() -> llFixedCustomerService.setAnimation(moveToViewBottom()));
        // Alternates every second between sliding down and sliding back, so each one-second
        // animation is followed by its reverse, until the activity is destroyed.
        new Thread(() -> {
            // i flips between 0 and 1 after each one-second sleep. The first pass (i == 0) runs
            // moveToViewLocation, then the two animations take turns.
            int i = 0;
            // The destroyed check runs only once per loop, so the thread can post one more
            // animation up to a second after the activity is destroyed.
            while (!isDestroyed()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (i != 0) {
                    runOnUiThread(() -> llFixedCustomerService.setAnimation(moveToViewBottom()));
                } else {
                    runOnUiThread(() -> llFixedCustomerService.setAnimation(moveToViewLocation()));
                }
                i ^= 1;
            }
        }).start();
    }

    /**
     * Moves the view down by 20% of its own height over one second. Fill-after is not set, so the
     * view jumps back to where it was when the animation ends.
     */
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f);
        animation.setDuration(1000);
        return animation;
    }

    /**
     * The reverse of moveToViewBottom: starts 20% of the view's height lower and ends at its
     * laid-out position.
     */
    private TranslateAnimation moveToViewLocation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(1000);
        return animation;
    }

    /**
     * Finishes the calling activity, so Back from the main screen does not return to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Switches tabs only when the index differs from the shown tab. A tab is added to the
     * container the first time it is chosen and later only shown, so every visited tab stays alive
     * and hidden. The previous tab is hidden in the same transaction.
     */
    private void changeBNV(BottomNavigationFragment fragment, int index) {
        if (currentFragment == null || currentFragment.getIndex() != fragment.getIndex()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // 判断Fragment是否添加
            if (fragment.isAdded()) {
                if (currentFragment == null) {
                    transaction.show(fragment).commit();
                } else {
                    transaction.hide(currentFragment).show(fragment).commit();
                }
            } else {
                if (currentFragment == null) {
                    transaction.add(R.id.fl_container, fragment, "").commit();
                } else {
                    transaction.hide(currentFragment).add(R.id.fl_container, fragment, "").commit();
                }
            }
            // Recorded in the static field so a new MainActivity reopens this tab.
            current = index;

            currentFragment = fragment;
            // Needed because the selection listener returns false and does not check the item
            // itself.
            bnvBottom.getMenu().getItem(fragment.getIndex()).setChecked(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackPressed directly and the event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
