/*
 * Builds a tab with a paged area of entries above two linked vertical lists of privileges.
 * getPrivilegeData runs on view creation and on pull-to-refresh. It loads promotion images, loads
 * the entries of type 2 and splits them into ViewPager pages of ten, and loads the privilege list,
 * which feeds both list adapters. Scrolling the right list passes its first visible position to
 * the left adapter and scrolls the left list there, and tapping a left item jumps the right list
 * to that position. This linking relies on both adapters holding the same list. Tapping a right
 * item opens a web page built from the item's id.
 */
package com.jx.xiaoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.api.PrivilegeApi;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.VajraAreaApi;
import com.jx.xiaoji.utils.PromotionImgUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeFragment extends BottomNavigationFragment {
    @BindView(R.id.vp_vajra_area)
    ViewPager vpVajraArea;
    @BindView(R.id.cr_vajra_area)
    CustomRadio crVajraArea;
    @BindView(R.id.ll_vajra_area)
    LinearLayout llVajraArea;
    @BindView(R.id.rv_privilege_left)
    RecyclerView rvPrivilegeLeft;
    @BindView(R.id.rv_privilege_right)
    RecyclerView rvPrivilegeRight;
    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    /**
     * Read by VajraAreaPager when the pager calls it. It stays null until the first successful
     * load, and getCount reports 0 in that case.
     */
    private List<Fragment> vajraAreaFragmentList;
    /**
     * The adapters are created with the fragment, not with its view, so they are reused if the
     * view is created again.
     */
    private PrivilegeLeftRecyclerView privilegeLeftRecyclerView = new PrivilegeLeftRecyclerView();
    private PrivilegeRightRecyclerView privilegeRightRecyclerView = new PrivilegeRightRecyclerView();
    /**
     * The three image-view ids handed to PromotionImgUtil together with the number 2.
     */
    int[] promotionImgIds = {R.id.iv_promotion_img_2_0, R.id.iv_promotion_img_2_1, R.id.iv_promotion_img_2_2};

    private MMKV mmkv;

    public PrivilegeFragment(
            int navigationPosition, String title, int tabIconId, MMKV mmkv) {
        super(navigationPosition, title, tabIconId);
        this.mmkv = mmkv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPrivilegeData();
        rvPrivilegeLeft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvPrivilegeLeft.setAdapter(privilegeLeftRecyclerView);
        privilegeRightRecyclerView.setContext(getActivity());
        rvPrivilegeRight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvPrivilegeRight.setAdapter(privilegeRightRecyclerView);

        srlContainer.setOnRefreshListener(refreshLayout -> {
            getPrivilegeData();
        });
        rvPrivilegeRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast depends on the LinearLayoutManager set on the right list in this
                // method.
                int current = ((LinearLayoutManager) rvPrivilegeRight.getLayoutManager()).findFirstVisibleItemPosition();
                // NO_POSITION means nothing is laid out yet; a dy of 0 is skipped, so the left list
                // follows only vertical scrolling of the right list.
                if (current == RecyclerView.NO_POSITION || dy == 0) {
                    return;
                }
                // The left list follows the right list's first visible item, so both lists must
                // use the same positions.
                privilegeLeftRecyclerView.setCurrent(current);
                if (rvPrivilegeLeft != null) {
                    rvPrivilegeLeft.smoothScrollToPosition(current);
                }
            }
        });
        privilegeLeftRecyclerView.setItemClickListener((item, position) -> {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvPrivilegeRight.getLayoutManager();
            // An offset of 0 puts the tapped item's counterpart at the top of the right list.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        });
        privilegeRightRecyclerView.setItemClickListener(item -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/equityRecharge.html?id=" + item.getId()));
    }

    private void getPrivilegeData() {
        // Promotion images are reloaded together with the other data on every refresh.
        PromotionImgUtil.getPromotionImg(2, promotionImgIds, getActivity(), this, false, mmkv);
        EasyHttp.get(this)
                .api(new VajraAreaApi().setType(2))
                .request(new OnHttpListener<Response<List<VajraAreaApi.VajraAreaData>>>() {
                    @Override
                    public void onFail(Exception e) {
                        // If the entry request fails, the whole entry area is hidden.
                        llVajraArea.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSucceed(Response<List<VajraAreaApi.VajraAreaData>> result) {
                        List<VajraAreaApi.VajraAreaData> vajraAreaData = result.getData();
                        // Shown again after a failed load hid it.
                        llVajraArea.setVisibility(View.VISIBLE);
                        int height;
                        // The pager height depends only on the count: 5 entries give 100 dp, and 7
                        // entries give 216 dp.
                        if (vajraAreaData.size() <= 5) {
                            height = DensityUtils.dp2px(100);
                        } else {
                            height = DensityUtils.dp2px(216);
                        }
                        vpVajraArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        vajraAreaFragmentList = new ArrayList<>();
                        // Split the entries into pages of ten
                        ArrayList<VajraAreaApi.VajraAreaData> vadList = new ArrayList<>();
                        for (int i = 0; i < vajraAreaData.size(); i++) {
                            vadList.add(vajraAreaData.get(i));
                            if (vadList.size() == 10) {
                                vajraAreaFragmentList.add( VajraAreaFragment.init(vadList));
                                vadList = new ArrayList<>();
                            }
                        }
                        if (vajraAreaData.size() > 0 && vajraAreaData.size() % 10 != 0) {
                            vajraAreaFragmentList.add(VajraAreaFragment.init(vadList));
                        }
                        // A new adapter is set on each load, so the pager shows the pages just
                        // built.
                        vpVajraArea.setAdapter(new VajraAreaPager(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
                        // With one page or none, the page indicator is hidden. Otherwise it is
                        // bound to the pager.
                        if (vajraAreaFragmentList.size() <= 1) {
                            crVajraArea.setVisibility(View.GONE);
                        } else {
                            crVajraArea.init(vpVajraArea);
                            crVajraArea.setVisibility(View.VISIBLE);
                        }
                    }
                });
        EasyHttp.get(this)
                .api(new PrivilegeApi())
                .request(new OnHttpListener<Response<List<PrivilegeApi.PrivilegeLeftItem>>>() {
                    @Override
                    public void onFail(Exception e) {
                        // The refresh is ended only if one is in progress, so the first load on
                        // view creation leaves it alone. Only this request ends the refresh; the
                        // entry request does not.
                        if (srlContainer.isRefreshing()) {
                            srlContainer.finishRefresh(false);
                        }

                    }

                    @Override
                    public void onSucceed(Response<List<PrivilegeApi.PrivilegeLeftItem>> result) {
                        // Both adapters get the same list, which keeps positions matching for the
                        // scroll and tap linking.
                        privilegeLeftRecyclerView.setPrivilegeLeftItemList(result.getData());
                        privilegeRightRecyclerView.setPrivilegeLeftItemList(result.getData());
                        if (srlContainer.isRefreshing()) {
                            srlContainer.finishRefresh(true);
                        }
                    }

                });
    }

    /**
     * Serves the page fragments from the outer vajraAreaFragmentList, reading it each time it is
     * called.
     */
    public class VajraAreaPager extends FragmentStatePagerAdapter {
        public VajraAreaPager(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            if (vajraAreaFragmentList != null) {
                return vajraAreaFragmentList.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int i) {
            // There is no null check here. A pager only asks for positions below getCount, and
            // getCount is 0 while the list is null.
            return vajraAreaFragmentList.get(i);
        }
    }
}
