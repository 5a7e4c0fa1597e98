/*
 * Outer adapter for the right-hand list. Each row takes one PrivilegeLeftItem, shows its title,
 * and fills a nested three-column grid with that item's goods through a
 * PrivilegeRightItemRecyclerView. The goods click listener is only stored here and handed to each
 * inner adapter, so taps on any tile reach one callback. setContext and setItemClickListener must
 * be called before rows are bound, because render reads both fields at bind time.
 */
package com.jx.xiaoji.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jfx.qxyh.R;
import com.jx.xiaoji.api.PrivilegeApi;

import java.util.List;

public class PrivilegeRightRecyclerView extends RecyclerView.Adapter<PrivilegeRightRecyclerView.PrivilegeRightViewHolder> {
    private Context context;
    /**
     * Uses the same item type as the left adapter's list, and each entry becomes one titled
     * section here.
     */
    private List<PrivilegeApi.PrivilegeLeftItem> privilegeLeftItemList;
    private PrivilegeRightItemRecyclerView.ItemClickListener itemClickListener;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return privilegeLeftItemList != null ? privilegeLeftItemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeRightViewHolder vh, int position) {
        vh.render(privilegeLeftItemList.get(position));
    }

    @NonNull
    @Override
    public PrivilegeRightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeRightViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.privilege_right_item, parent, false));
    }

    public void setPrivilegeLeftItemList(List<PrivilegeApi.PrivilegeLeftItem> privilegeLeftItemList) {
        this.privilegeLeftItemList = privilegeLeftItemList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(PrivilegeRightItemRecyclerView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PrivilegeRightViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvTitle;
        private RecyclerView rvPrivilegeRightList;

        public PrivilegeRightViewHolder(@NonNull View itemView) {
            super(itemView);

            this.view = itemView;

            tvTitle = itemView.findViewById(R.id.tv_title);
            rvPrivilegeRightList = itemView.findViewById(R.id.rv_privilege_right_list);
        }

        public void render(PrivilegeApi.PrivilegeLeftItem item) {
            tvTitle.setText(item.getTitle());

            // A new inner adapter and layout manager are created on every bind, so a recycled row
            // drops its previous grid instead of reusing it.
            PrivilegeRightItemRecyclerView privilegeRightItemRecyclerView = new PrivilegeRightItemRecyclerView();
            privilegeRightItemRecyclerView.setContext(context);
            // The list is set before setAdapter because the inner adapter does not notify when its
            // list changes.
            privilegeRightItemRecyclerView.setPrivilegeRightItemList(item.getGoodsLists());
            rvPrivilegeRightList.setLayoutManager(new GridLayoutManager(context, 3));
            rvPrivilegeRightList.setAdapter(privilegeRightItemRecyclerView);
            privilegeRightItemRecyclerView.setItemClickListener(itemClickListener);
        }
    }
}
