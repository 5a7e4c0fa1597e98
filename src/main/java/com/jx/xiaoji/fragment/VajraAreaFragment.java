/*
 * Fragment that lays out a page of tiles from a list passed in its arguments. Each tile shows an
 * icon, title, subhead and optional topic, and opens its URL in BridgeWebViewActivity on tap.
 * Instances should come from init, which stores the list under the key read back in onViewCreated;
 * a fragment built any other way has no arguments and fails there. The tiles are built by hand and
 * added to a WrapViewGroup after any earlier children are removed.
 */
package com.jx.xiaoji.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jfx.qxyh.R;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.api.VajraAreaApi;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VajraAreaFragment extends Fragment {
    @BindView(R.id.wvg_vajra_area)
    WrapViewGroup wvgVajraArea;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vajra_area, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts from an empty container, so the tiles match the list exactly.
        wvgVajraArea.removeAllViews();

        List<VajraAreaApi.VajraAreaData> vajraAreaList = (List<VajraAreaApi.VajraAreaData>) getArguments().getSerializable("vajraAreaList");
        for (VajraAreaApi.VajraAreaData item : vajraAreaList) {
            // Inflated without a parent, so the tile's size is set explicitly below instead of
            // coming from the layout root.
            RelativeLayout vajraAreaItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.vajra_area_item, null);

            ImageView ivCoverPic = vajraAreaItem.findViewById(R.id.iv_cover_pic);
            TextView tvTitle = vajraAreaItem.findViewById(R.id.tv_title);
            TextView tvSubhead = vajraAreaItem.findViewById(R.id.tv_subhead);
            TextView tvTopic = vajraAreaItem.findViewById(R.id.tv_topic);

            // Five items per row across the screen width
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            // Width is the screen width minus 21dp, divided by 5 with integer division. For
            // example, on a 1080px wide screen where 21dp is 63px, each tile is (1080 - 63) / 5 =
            // 203px wide.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((outPoint.x - DensityUtils.dp2px(21f)) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            vajraAreaItem.setLayoutParams(layoutParams);

            Glide.with(getActivity()).load(item.getIcon()).into(ivCoverPic);
            tvTitle.setText(item.getTitle());
            tvSubhead.setText(item.getSubhead());
            // The topic label appears only for a non-null, non-empty topic.
            if (item.getTopic() != null && !item.getTopic().equals("")) {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setText(item.getTopic());
            }

            vajraAreaItem.setOnClickListener(v -> {
                BridgeWebViewActivity.start((AppCompatActivity) getActivity(), item.getUrl());
            });

            wvgVajraArea.addView(vajraAreaItem);
        }
    }

    public static VajraAreaFragment init(ArrayList<VajraAreaApi.VajraAreaData> vajraAreaList) {
        VajraAreaFragment fragment = new VajraAreaFragment();
        Bundle args = new Bundle();
        args.putSerializable("vajraAreaList", vajraAreaList);
        fragment.setArguments(args);

        return fragment;
    }
}
