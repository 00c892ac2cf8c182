/*
 * Fills a category page with subcategories, each row showing a name and an image. A tap opens
 * ShopClassifyActivity with that entry's typeId. The constructor's list replaces the empty default
 * and is read by reference in getItemCount and in every bind.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.model.ShopKindGetById;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 分类页面右边适配器
 */

public class ShopRightAdapter extends RecyclerView.Adapter<ShopRightAdapter.ViewHolder> {

    /**
     * Initialised empty but always replaced in the constructor, so a null argument leaves this
     * null.
     */
    List<ShopKindGetById.DataBean.ListBean> listBean = new ArrayList<>();
    Context context;

    public ShopRightAdapter(Context context, List<ShopKindGetById.DataBean.ListBean> listBean) {

        this.context = context;
        this.listBean = listBean;
    }

    @Override
    public ShopRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout root's own width and height attributes are not
        // applied. The RecyclerView supplies default layout params when the row is added.
        View view = View.inflate(context, R.layout.item_right_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShopRightAdapter.ViewHolder holder, final int position) {
        holder.mTvName.setText(listBean.get(position).getNames());
        Glide.with(context).load(listBean.get(position).getUrl()).into(holder.mImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopClassifyActivity.class);
                // Reads the list at the position captured at bind time. If the list changes
                // without a refresh, the click can pick the wrong entry or run past the end.
                intent.putExtra("typeId", listBean.get(position).getTypeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_text);
            mImage = itemView.findViewById(R.id.img_image);
        }
    }
}
