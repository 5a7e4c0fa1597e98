/*
 * A RecyclerView adapter that renders goods items into goods_list_item cards. The list and a click
 * listener are set from outside: setting the list redraws everything, and each bound card sends
 * its item to the listener when tapped. Texts come from the item as they are, except that only the
 * struck-through price gets a currency sign and only a non-empty coupon amount is shown.
 */
package com.jx.xiaoji.fragment;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jfx.qxyh.R;
import com.jx.xiaoji.api.GoodsListApi;

import java.util.List;

public class GoodsRecyclerView extends RecyclerView.Adapter<GoodsRecyclerView.GoodsViewHolder> {

    /**
     * Must be set before any card is tapped, because the click handler in render calls it
     * directly.
     */
    private GoodsClickListener goodsClickListener;

    @Override
    public int getItemCount() {
        // The list is null until it is first set, and the adapter reports no rows until then.
        if (goodsListDataItemList != null) {
            return goodsListDataItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsListApi.GoodsListDataItem goodsDataItem = goodsListDataItemList.get(position);
        holder.render(goodsDataItem);
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_item, parent, false));
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    private List<GoodsListApi.GoodsListDataItem> goodsListDataItemList;

    public void setGoodsListDataItemList(List<GoodsListApi.GoodsListDataItem> goodsListDataItemList) {
        // Keeps the caller's list reference, so rows the caller appends later appear on the next
        // notify.
        this.goodsListDataItemList = goodsListDataItemList;
        // Redraws all rows without item animations; no finer change notices are sent.
        notifyDataSetChanged();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvTitle;
        private ImageView ivCoverPic;
        private TextView tvCashReturnPrice;
        private TextView tvOriginalPrice;
        private TextView tvPrice;
        private TextView tvCoupon;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCoverPic = itemView.findViewById(R.id.iv_cover_pic);
            tvCashReturnPrice = itemView.findViewById(R.id.tv_cash_return_price);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCoupon = itemView.findViewById(R.id.tv_coupon);
        }

        public void render(GoodsListApi.GoodsListDataItem goodsDataItem) {
            // Set again on every bind, so a recycled card reports the item it now shows.
            this.view.setOnClickListener(v -> goodsClickListener.goodsClick(goodsDataItem));
            // Glide's RoundedCorners takes its radius in pixels, here 10.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(view).load(goodsDataItem.getPictUrl()).apply(requestOptions).into(ivCoverPic);
            tvTitle.setText(goodsDataItem.getTitle());
            // Only this price gets the currency sign; the final price and rebate below are shown
            // as given.
            tvOriginalPrice.setText("￥" + goodsDataItem.getZkFinalPrice());
            // OR-ing keeps the view's other paint flags while adding the strikethrough.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.setText(goodsDataItem.getFinalPrice());
            tvCashReturnPrice.setText(goodsDataItem.getRebateMoney());

            // 优惠卷
            if (goodsDataItem.getCouponAmount() != null && !goodsDataItem.getCouponAmount().equals("")) {
                tvCoupon.setText(goodsDataItem.getCouponAmount() + "元券");
                tvCoupon.setVisibility(View.VISIBLE);
            } else {
                // A recycled card may have shown a coupon before, so the view is hidden
                // explicitly; GONE also frees its space.
                tvCoupon.setVisibility(View.GONE);
            }
        }
    }

    public interface GoodsClickListener {
        void goodsClick(GoodsListApi.GoodsListDataItem goodsDataItem);
    }
}
