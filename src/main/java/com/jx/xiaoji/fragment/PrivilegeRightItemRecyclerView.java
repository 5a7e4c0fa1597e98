/*
 * Adapter for a grid of goods tiles, each showing an icon loaded through Glide, a title, a subhead
 * and an optional topic label, and reporting taps to a listener. The context is used both to
 * inflate rows and to load images, so setContext must be called before the adapter creates or
 * binds rows. setPrivilegeRightItemList does not notify the adapter, so the list should be in
 * place before the adapter is attached to a RecyclerView.
 */
package com.jx.xiaoji.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.PrivilegeApi;

import java.util.List;

public class PrivilegeRightItemRecyclerView extends RecyclerView.Adapter<PrivilegeRightItemRecyclerView.PrivilegeRightItemViewHolder> {
    private Context context;
    private List<PrivilegeApi.PrivilegeRightItem> privilegeRightItemList;
    private ItemClickListener itemClickListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPrivilegeRightItemList(List<PrivilegeApi.PrivilegeRightItem> privilegeRightItemList) {
        this.privilegeRightItemList = privilegeRightItemList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero tiles rather than failing.
        return privilegeRightItemList != null ? privilegeRightItemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeRightItemViewHolder vh, int position) {
        vh.render(privilegeRightItemList.get(position));
    }

    @NonNull
    @Override
    public PrivilegeRightItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeRightItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.privilege_right_subitem, parent, false));
    }

    public interface ItemClickListener {

        public void click(PrivilegeApi.PrivilegeRightItem item);
    }

    public class PrivilegeRightItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView ivCoverPic;
        private TextView tvTitle;
        private TextView tvSubhead;
        private TextView tvTopic;

        public PrivilegeRightItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.view = itemView;

            ivCoverPic = itemView.findViewById(R.id.iv_cover_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubhead = itemView.findViewById(R.id.tv_subhead);
            tvTopic = itemView.findViewById(R.id.tv_topic);
        }

        public void render(PrivilegeApi.PrivilegeRightItem item) {
            Glide.with(context).load(item.getIcon()).into(ivCoverPic);
            tvTitle.setText(item.getTitle());
            tvSubhead.setText(item.getSubhead());
            // The topic label is made visible only for a non-null, non-empty topic. Otherwise its
            // visibility stays as the view already has it.
            if (item.getTopic() != null && !item.getTopic().equals("")) {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setText(item.getTopic());
            }

            // Each bind replaces the row's click listener, so a recycled row reports the item it
            // currently shows.
            view.setOnClickListener(view -> {
                itemClickListener.click(item);
            });
        }
    }
}
