/*
 * Shows one product list in a two-column grid and loads another page on each pull-up. init stores
 * a type in the arguments, and every request sends it with a page counter that rises by one per
 * request. Results build up in goodsDataList, which is handed to a GoodsRecyclerView adapter whose
 * item click opens GoodsDetailActivity. The first page is requested as soon as the view exists.
 */
package com.jx.xiaoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.GoodsDetailActivity;
import com.jx.xiaoji.api.GoodsListApi;
import com.jx.xiaoji.api.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends Fragment {

    /**
     * Number of the last page requested: 0 before any request, raised before each one and lowered
     * again when it fails.
     */
    private int current = 0;
    /**
     * One list for all loaded pages; the adapter holds this same reference.
     */
    private List<GoodsListApi.GoodsListDataItem> goodsDataList = new ArrayList<>();
    private GoodsRecyclerView goodsRecyclerView = new GoodsRecyclerView();

    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    @BindView(R.id.rv_container)
    RecyclerView rlvContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClassicsFooter classicsFooter = new ClassicsFooter(this.getActivity());
        classicsFooter.setAccentColor(getResources().getColor(R.color.mainColorLight));
        srlContainer.setRefreshFooter(classicsFooter);
        // Only load-more is wired here; this fragment sets no pull-down refresh listener.
        srlContainer.setOnLoadMoreListener(refreshLayout -> getGoodsList());
        rlvContainer.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        rlvContainer.setAdapter(goodsRecyclerView);
        goodsRecyclerView.setGoodsClickListener(goodsListDataItem -> {
            GoodsDetailActivity.start(this.getActivity(), goodsListDataItem);
        });
        getGoodsList();
    }

    /**
     * getGoodsList reads the type from these arguments, so instances are made here rather than
     * with the bare constructor.
     */
    public static GoodsFragment init(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getGoodsList() {
        // Raised first, so the first call asks for page 1.
        current++;
        EasyHttp.get(this).api(new GoodsListApi().setCurrent(current).setType(getArguments().getInt("type"))).request(new OnHttpListener<Response<GoodsListApi.GoodsListData>>() {
            @Override
            public void onSucceed(Response<GoodsListApi.GoodsListData> result) {
                // Only page 1 clears the list; every later page is appended.
                if (current == 1) {
                    goodsDataList.clear();
                }
                if (result.getData() != null && result.getData().getRecords() != null) {
                    goodsDataList.addAll(result.getData().getRecords());
                    // An empty page ends paging. Example: pages 1 and 2 return items and page 3
                    // returns none, so the footer switches to no-more-data and stops asking.
                    if (result.getData().getRecords().size() == 0) {
                        srlContainer.setNoMoreData(true);
                    }
                }
                // The same list is passed each time, and the adapter redraws every row.
                goodsRecyclerView.setGoodsListDataItemList(goodsDataList);
                srlContainer.finishLoadMore(true);
            }
            @Override
            public void onFail(Exception e) {
                // A failed page still ends the footer animation, marked as failed, and is asked
                // for again on the next pull-up.
                current--;
                srlContainer.finishLoadMore(false);
            }
        });
    }
}
