/*
 * Builds the home tab: a pull-to-refresh page with promotion images, a paged grid of entries from
 * VajraAreaApi, and a five-tab goods pager. getHomeData loads images and entries when the view is
 * first created and on each pull-down. The entries are split into pages of ten, each a
 * VajraAreaFragment, with a CustomRadio indicator shown only when there are several pages. Tapping
 * a tab header moves the goods pager, and a page change recolors the headers through
 * changeGoodsType.
 */
package com.jx.xiaoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.VajraAreaApi;
import com.jx.xiaoji.utils.PromotionImgUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BottomNavigationFragment {

    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    @BindView(R.id.ll_vajra_area)
    LinearLayout llVajraArea;
    @BindView(R.id.vp_vajra_area)
    ViewPager vpVajraArea;
    @BindView(R.id.cr_vajra_area)
    CustomRadio crVajraArea;
    /**
     * Read by GoodsPager; refilled with five fresh pages on each view creation.
     */
    public List<Fragment> goodsFragmentList = new ArrayList<>();
    /**
     * Null until the first successful entry response, and replaced with a new list on each one.
     */
    public List<Fragment> vajraAreaFragmentList;
    @BindView(R.id.vp_goods_list)
    ViewPager vpGoodsList;
    @BindView(R.id.ll_goods0)
    LinearLayout llGoods0;
    @BindView(R.id.ll_goods1)
    LinearLayout llGoods1;
    @BindView(R.id.ll_goods2)
    LinearLayout llGoods2;
    @BindView(R.id.ll_goods3)
    LinearLayout llGoods3;
    @BindView(R.id.ll_goods4)
    LinearLayout llGoods4;

    /**
     * Six image view ids, handed to PromotionImgUtil together with the number 1.
     */
    int[] promotionImgIds = {R.id.iv_promotion_img_1_0, R.id.iv_promotion_img_1_1, R.id.iv_promotion_img_1_2, R.id.iv_promotion_img_1_3, R.id.iv_promotion_img_1_4, R.id.iv_promotion_img_1_5};
    /**
     * tvGoods and vGoods run in parallel: index i holds the text and the marker of header i.
     */
    int[] tvGoods = {R.id.tv_goods0, R.id.tv_goods1, R.id.tv_goods2, R.id.tv_goods3, R.id.tv_goods4};
    int[] vGoods = {R.id.v_goods0, R.id.v_goods1, R.id.v_goods2, R.id.v_goods3, R.id.v_goods4};
    private MMKV mmkv;

    /**
     * The MMKV instance is passed on unchanged to every PromotionImgUtil call.
     */
    public HomeFragment(int index, String title, int iconSelector, MMKV mmkv) {
        super(index, title, iconSelector);
        this.mmkv = mmkv;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.getHomeData();

        // A recreated view gets five new pages, not five more.
        goodsFragmentList.clear();
        // GoodsFragment.init(n) sits at position n, so the pager position, the header index and
        // the request type are the same number.
        goodsFragmentList.add(GoodsFragment.init(0));
        goodsFragmentList.add(GoodsFragment.init(1));
        goodsFragmentList.add(GoodsFragment.init(2));
        goodsFragmentList.add(GoodsFragment.init(3));
        goodsFragmentList.add(GoodsFragment.init(4));
        // This behavior keeps the setUserVisibleHint lifecycle for pages that are off screen.
        vpGoodsList.setAdapter(new GoodsPager(this.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));

        // A pull-down reloads only the images and entries; the goods pages keep what they have.
        srlContainer.setOnRefreshListener(refreshLayout -> {
            getHomeData();
        });

        // Header i selects goods page i, and the page listener below then recolors the headers.
        llGoods0.setOnClickListener(v -> vpGoodsList.setCurrentItem(0));
        llGoods1.setOnClickListener(v -> vpGoodsList.setCurrentItem(1));
        llGoods2.setOnClickListener(v -> vpGoodsList.setCurrentItem(2));
        llGoods3.setOnClickListener(v -> vpGoodsList.setCurrentItem(3));
        llGoods4.setOnClickListener(v -> vpGoodsList.setCurrentItem(4));

        vpGoodsList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call this for the page shown at start, so header 0's first
                // look comes from the layout.
                changeGoodsType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getHomeData() {
        // Passes true here, where ActivityFragment passes false.
        PromotionImgUtil.getPromotionImg(1, promotionImgIds, this.getActivity(), HomeFragment.this, true, mmkv);
        EasyHttp.get(this).api(new VajraAreaApi().setType(1)).request(new OnHttpListener<Response<List<VajraAreaApi.VajraAreaData>>>() {
            @Override
            public void onSucceed(Response<List<VajraAreaApi.VajraAreaData>> result) {
                List<VajraAreaApi.VajraAreaData> dataList = result.getData();
                // Shown again after a failed load hid it.
                llVajraArea.setVisibility(View.VISIBLE);
                // Up to five entries get a 100 dp pager, more get 216 dp. Example: 3 entries give
                // 100 dp, 7 or 23 give 216 dp.
                int height = dataList.size() <= 5 ? DensityUtils.dp2px(100) : DensityUtils.dp2px(216);
                vpVajraArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                vajraAreaFragmentList = new ArrayList<>();
                // split the entries into pages of ten
                ArrayList<VajraAreaApi.VajraAreaData> pageDataList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    pageDataList.add(dataList.get(i));
                    // Each full page of ten is cut off here. Example: 23 entries yield pages at
                    // entries 10 and 20, and the leftover 3 are added below, making 3 pages.
                    if (pageDataList.size() == 10) {
                        vajraAreaFragmentList.add(VajraAreaFragment.init(pageDataList));
                        pageDataList = new ArrayList<>();
                    }
                }
                // The leftover list is empty when the count is zero or a multiple of ten, so no
                // empty page is added.
                if (dataList.size() > 0 && dataList.size() % 10 != 0) {
                    vajraAreaFragmentList.add(VajraAreaFragment.init(pageDataList));
                }
                // A new adapter on each success makes the pager read the new page list.
                vpVajraArea.setAdapter(new VajraAreaPager(HomeFragment.this.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
                // Zero or one page hides the indicator; otherwise init rebuilds one button per
                // page.
                if (vajraAreaFragmentList.size() <= 1) {
                    crVajraArea.setVisibility(View.GONE);
                } else {
                    crVajraArea.init(vpVajraArea);
                    crVajraArea.setVisibility(View.VISIBLE);
                }
                // Only a pull-down needs closing; the first load is not started by one.
                if (srlContainer.isRefreshing()) {
                    srlContainer.finishRefresh(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure hides the whole entry area and ends any pull-down as failed.
                llVajraArea.setVisibility(View.GONE);
                if (srlContainer.isRefreshing()) {
                    srlContainer.finishRefresh(false);
                }
            }
        });
    }

    public class VajraAreaPager extends FragmentStatePagerAdapter {
        public VajraAreaPager(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // Null before the first successful entry response, so the pager shows nothing until
            // then.
            if (vajraAreaFragmentList != null) {
                return vajraAreaFragmentList.size();
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return vajraAreaFragmentList.get(position);
        }
    }

    public class GoodsPager extends FragmentStatePagerAdapter {
        public GoodsPager(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // Always five pages once onViewCreated has filled the list.
            return goodsFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return goodsFragmentList.get(position);
        }
    }

    /**
     * type is a pager position from 0 to 4. The chosen header gets the main color and a visible
     * marker; others turn grey with INVISIBLE markers, which keep their space so the headers do
     * not shift.
     */
    private void changeGoodsType(int type) {
        for (int i = 0; i < 5; i++) {
            // Views are looked up through the activity, so this works only while the fragment is
            // attached and those ids are in the activity's view tree.
            TextView tvGood = getActivity().findViewById(tvGoods[i]);
            View vGood = getActivity().findViewById(vGoods[i]);
            if (i == type) {
                tvGood.setTextColor(getResources().getColor(R.color.mainColorLight));
                vGood.setVisibility(View.VISIBLE);
            } else {
                tvGood.setTextColor(getResources().getColor(R.color.greyFont));
                vGood.setVisibility(View.INVISIBLE);
            }
        }
    }
}
