/*
 * Plain RecyclerView adapter over a buyer list handed in at construction; each row is inflated
 * from item_shop_goods_buy_list_adapter. Each row gets a circle-cropped avatar, the nickname, a
 * label shown only for status-0 users, the norm title and the user's create time. Because
 * getItemCount caps the count, onBindViewHolder is only asked for positions 0 to 4.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopGoodsBugListBean;

import java.util.List;

/**
 * Shows the first five buyers of a goods item.
 */
public class ShopGoodsBuyListAdapter extends RecyclerView.Adapter<ShopGoodsBuyListAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list by reference, so later changes to it appear after the adapter is
     * notified.
     */
    private List<ShopGoodsBugListBean.DataBean.ListBean> list;
    public ShopGoodsBuyListAdapter(Context context, List<ShopGoodsBugListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without attaching it yet; the RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_goods_buy_list_adapter, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
       Log.d("aoshogneoijgqqq", "onBindViewHolder: "+list);
       // This log dereferences the user, so a row with no user throws.
       Log.d("ochohow", "onBindViewHolder: "+list.get(position).getUser().getNickname());
        if (position < 5){
            Glide.with(context).load(list.get(position).getUser().getHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImBuy);
            holder.mTvGuest.setText(list.get(position).getUser().getNickname());
            // Status 0 shows the label; otherwise it is hidden.
            if (list.get(position).getUser().getStatus() == 0){
                holder.mTvName.setText("回头客");
                holder.mTvName.setVisibility(View.VISIBLE);
            }else {
                // GONE frees the label's space. It has to be set on every non-zero bind, because a
                // recycled holder may still show the label from an earlier status-0 row.
                holder.mTvName.setVisibility(View.GONE);
            }
            holder.mTvDescribe.setText(list.get(position).getNorm().getTitle());
            // Shows the user's createTime string exactly as the bean gives it, with no formatting.
            holder.mTvTime.setText(list.get(position).getUser().getCreateTime());
         }

    }

    @Override
    public int getItemCount() {
        // only the first five buyers are shown
        return Math.min(list.size(), 5);
    }

    /**
     * Looks up the five child views once per row, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private  ImageView mImBuy;
        private  TextView mTvGuest;
        private  TextView mTvName;
        private  TextView mTvDescribe;
        private  TextView mTvTime;

        public ViewHolder(View view){
            super(view);
            mImBuy = (ImageView) view.findViewById(R.id.im_buy);
            mTvGuest = (TextView) view.findViewById(R.id.tv_guest);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
