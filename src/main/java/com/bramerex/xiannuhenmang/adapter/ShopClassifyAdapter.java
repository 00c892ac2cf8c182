/*
 * Lists the products of a category as image, title, price and sales count, and opens
 * ShopDetailsActivity for the tapped product. The list starts empty and is replaced as a whole
 * through setData, which also redraws every row.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyAdapter extends RecyclerView.Adapter<ShopClassifyAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<ShopClassifyBean.DataBean.ListBean> list = new ArrayList<>();
    private Context context;

    public ShopClassifyAdapter(Context context) {
        this.context = context;
    }

    //创建ViewHolder类,里边包含需要实例化的组件
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImShop;
        TextView mTvName;
        TextView mTvPrice;
        TextView mTvSales;


        public ViewHolder(View itemView) {
            super(itemView);

            //将布局中的组件分别实例化
            mImShop = (ImageView) itemView.findViewById(R.id.im_shop);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvSales = (TextView) itemView.findViewById(R.id.tv_sales);


        }
    }

    @NonNull
    @Override
    public ShopClassifyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //实例化LayoutInflater
        LayoutInflater vLinterflater = LayoutInflater.from(context);
        //执行布局的加载
        View itemView = vLinterflater.inflate(R.layout.item_shop_classify_adapter, parent, false);
        //创建一个ViewHolder，构造方法里包含加载到的布局
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopClassifyAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //在这里对组件内容改变
        Glide.with(context)
                .load(list.get(position).getTopimg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .into(holder.mImShop);
        holder.mTvName.setText(list.get(position).getTitle());
        // Prices at or below 1e-6, including zero and negatives, show ￥-- instead of a number;
        // anything larger is rounded to two decimals, e.g. 12.5 becomes ￥12.50.
        if (list.get(position).getPrice() <=1e-6){
            holder.mTvPrice.setText("￥--");
        }else {
            holder.mTvPrice.setText("￥" + String.format("%.2f",list.get(position).getPrice()));
        }
        // The sales count gets the suffix 人付款, e.g. 30 shows as 30人付款.
        holder.mTvSales.setText(list.get(position).getNums()+"人付款");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShopDetailsActivity.class);
                // Both ids are turned into strings by concatenation, so the detail screen receives
                // them as String extras under id and brandId.
                intent.putExtra("id",""+list.get(position).getGoodsId());
                intent.putExtra("brandId",""+list.get(position).getTypeId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Keeps the given list reference as is and redraws every row; the list must not be null, since
     * getItemCount reads its size.
     */
    public void setData(List<ShopClassifyBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
