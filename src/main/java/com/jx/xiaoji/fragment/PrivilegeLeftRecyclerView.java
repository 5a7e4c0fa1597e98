/*
 * Adapter for a list of category titles in which one row is highlighted as selected. Rows are
 * colored from the current index when they are bound. A tap recolors rows directly: every title
 * TextView that has been bound is kept in a set, all of them are greyed, the tapped one is
 * highlighted, and the listener is given the item and its position. The tap does not update
 * current, so a caller that wants the choice to survive rebinding must pass the position to
 * setCurrent.
 */
package com.jx.xiaoji.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jfx.qxyh.R;
import com.jx.xiaoji.api.PrivilegeApi;
import com.xuexiang.xui.utils.ResUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivilegeLeftRecyclerView extends RecyclerView.Adapter<PrivilegeLeftRecyclerView.PrivilegeLeftViewHolder> {
    private List<PrivilegeApi.PrivilegeLeftItem> privilegeLeftItemList;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row starts selected.
     */
    private int current = 0;
    /**
     * Holds each holder's title view. Holders are recycled, so the set grows only with the number
     * of holders created, and adding the same view again on every bind leaves the set unchanged.
     */
    Set<TextView> tvItemSet = new HashSet<>();
    private ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return privilegeLeftItemList != null ? privilegeLeftItemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeLeftViewHolder vh, int position) {
        vh.render(privilegeLeftItemList.get(position), position);
    }

    @NonNull
    @Override
    public PrivilegeLeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeLeftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.privilege_left_item, parent, false));
    }

    public void setCurrent(int current) {
        this.current = current;
        // Rebinds every row so that both the old and the new selection repaint.
        notifyDataSetChanged();
    }

    public void setPrivilegeLeftItemList(List<PrivilegeApi.PrivilegeLeftItem> privilegeLeftItemList) {
        this.privilegeLeftItemList = privilegeLeftItemList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

        public void click(PrivilegeApi.PrivilegeLeftItem item, int position);
    }

    public class PrivilegeLeftViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvItem;

        public PrivilegeLeftViewHolder(@NonNull View itemView) {
            super(itemView);

            this.view = itemView;

            tvItem = itemView.findViewById(R.id.tv_item);
        }

        public void render(PrivilegeApi.PrivilegeLeftItem item, int position) {
            PrivilegeLeftRecyclerView.this.tvItemSet.add(tvItem);
            if (position == PrivilegeLeftRecyclerView.this.current) {
                tvItem.setTextColor(ResUtils.getResources().getColor(R.color.mainColorLight));
                tvItem.setBackgroundColor(ResUtils.getResources().getColor(R.color.white));
            } else {
                tvItem.setTextColor(ResUtils.getResources().getColor(R.color.greyFont));
                tvItem.setBackgroundColor(ResUtils.getResources().getColor(R.color.greyBg));
            }
            tvItem.setText(item.getTitle());

            view.setOnClickListener(view -> {
                for (TextView tv : tvItemSet) {
                    tv.setTextColor(ResUtils.getResources().getColor(R.color.greyFont));
                    tv.setBackgroundColor(ResUtils.getResources().getColor(R.color.greyBg));
                }
                tvItem.setTextColor(ResUtils.getResources().getColor(R.color.mainColorLight));
                tvItem.setBackgroundColor(ResUtils.getResources().getColor(R.color.white));
                // The listener field is read when the row is tapped, so setItemClickListener must
                // have been called by then.
                itemClickListener.click(item, position);
            });
        }
    }
}
