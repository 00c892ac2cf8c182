/*
 * Shows the checked goods of a shopping-cart list on the order page, one RecyclerView row per cart
 * entry. Unchecked entries stay in the list but their rows are hidden and shrunk to zero size. The
 * list is held by reference, so the row count and contents follow the caller's list.
 * onBindViewHolder reads each entry's norm and goods to fill the title, lowest price, spec title
 * and top image, then calls setVisibility to size the row.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;

import java.util.List;

/**
 * description : 订单页
 */

public class ShopOrderAdapter extends RecyclerView.Adapter<ShopOrderAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference from the constructor. getItemCount and every bind read it directly, so
     * changes the caller makes appear after a notify call.
     */
    List<ShopCarListBean.DataBean> list;


    public ShopOrderAdapter(Context context, List<ShopCarListBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Checked goods fill the inner layout. The else branch only hides it, so texts and images
        // from a recycled holder are not cleared.
        if (list.get(position).getNorm().getGoods().isChecked()) {
            holder.mLinordaer.setVisibility(View.VISIBLE);
            holder.mTvName.setText(list.get(position).getNorm().getGoods().getTitle());
            holder.mTvPrictvPrice.setText("" + list.get(position).getNorm().getLowprice());
            holder.mTvContent.setText(list.get(position).getNorm().getTitle());
            Glide.with(context).load(list.get(position).getNorm().getGoods().getTopimg()).into(holder.mImgShop);
        } else {
            holder.mLinordaer.setVisibility(View.GONE);

        }
        //如果商品选中了，显示该item
        if (list.get(position).getNorm().getGoods().isChecked()) {
            setVisibility(true, holder.itemView);
        } else {
            //如果商品取消选中了，隐藏该item
            setVisibility(false, holder.itemView);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinordaer;
        TextView mTvName;
        TextView mTvPrictvPrice;
        TextView mTvContent;
        ImageView mImgShop;

        public ViewHolder(View itemView) {
            super(itemView);
            mLinordaer = (LinearLayout) itemView.findViewById(R.id.linordaer);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPrictvPrice = (TextView) itemView.findViewById(R.id.tv_prictv_price);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mImgShop = (ImageView) itemView.findViewById(R.id.img_shop);

        }
    }

    /**
     * Hides a row by setting it GONE and also zeroing its width and height, and restores
     * wrap-content height and full width when shown. The cast needs RecyclerView.LayoutParams,
     * which rows inflated with the parent in onCreateViewHolder have.
     */
    public void setVisibility(boolean isVisible, View view) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (isVisible) {
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;

        }
        // Setting the params again requests a new layout, so the size change takes effect.
        view.setLayoutParams(param);
    }
}
