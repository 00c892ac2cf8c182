/*
 * Shows shopping cart entries. Each row shows one DataBean's goods title, norm title, low price to
 * two decimals and goods image, with a checkbox that reflects the goods' checked flag. Both a
 * checkbox tap and a row tap go to checkBoxClick with the bind-time position. The adapter itself
 * never writes the checked flag, so the stored state changes only through the caller.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;

import java.util.List;

public class ShopCarListAdapter extends RecyclerView.Adapter<ShopCarListAdapter.ViewHolder> {
    Context context;

    public ShopCarListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout_width and layout_height attributes on the layout's
        // root are not applied.
        View view = View.inflate(context, R.layout.item_car_list_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mName.setText(list.get(position).getNorm().getGoods().getTitle());
        holder.mType.setText(list.get(position).getNorm().getTitle());
        holder.mPrice.setText(String.format("%.2f",list.get(position).getNorm().getLowprice()));
        Glide.with(context).load(list.get(position).getNorm().getGoods().getTopimg()).into(holder.mImage);
        // Both branches set the box, because a recycled holder keeps the last row's state.
        if (list.get(position).getNorm().getGoods().isChecked()) {
            holder.mCheckbox.setChecked(true);
        } else {
            holder.mCheckbox.setChecked(false);
        }
        holder.mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind; the listener must be set before any tap.
                onShopItemClick.checkBoxClick(v, position);

            }
        });
        // A tap anywhere on the row is reported exactly like a checkbox tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopItemClick.checkBoxClick(v, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // list starts as null, so setList must run before the RecyclerView asks for the count.
        return list.size();
    }

    /**
     * Set only by setList and held by reference; a later change needs a notify from the caller.
     */
    private List<ShopCarListBean.DataBean> list;


    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckbox;
        ImageView mImage;
        TextView mName;
        TextView mType;
        TextView mPrice;
        public ViewHolder(View view) {
            super(view);
            mCheckbox = view.findViewById(R.id.checkbox);
            mImage = view.findViewById(R.id.img_image);
            mName = view.findViewById(R.id.tv_shop_name);
            mPrice = view.findViewById(R.id.tv_price);
            mType=view.findViewById(R.id.tv_type);
        }
    }

    private OnShopItemClick onShopItemClick;

    public void setOnShopItemClick(OnShopItemClick onShopItemClick) {
        this.onShopItemClick = onShopItemClick;
    }

    public interface OnShopItemClick {
        void checkBoxClick(View view, int position);

        void addItemClick(View view, int position);

        void deleteItemClick(int position);
    }

    public interface OnCheck {
        void checklist(List<ShopCarListBean.DataBean.NormBean.GoodsBean> list);
    }

    public void setList(List<ShopCarListBean.DataBean> dataBeans) {
        this.list = dataBeans;
    }
}
