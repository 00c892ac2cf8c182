/*
 * Lists a seller's sale orders in a RecyclerView and turns each order's numeric status into a
 * button label and a status line. Tapping the button branches on the status again: status 1 opens
 * ShopExpressActivity with the order id and status, while statuses 2, 3, 4, 6 and 7 open
 * ShopOrderDetailsActivity through initActivity, which copies the order's goods, norm, price and
 * address fields into extras. No branch handles any other status, such as 5, so neither the texts
 * nor the tap are set for it. Binding and initActivity both read the order, its norm, its goods
 * and its address by index from the list given at construction.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopExpressActivity;
import com.bramerex.xiannuhenmang.activity.ShopOrderDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;

import java.util.List;

public class ShopNewSaleAdapter extends RecyclerView.Adapter<ShopNewSaleAdapter.ViewHolder> {

    int type = 0;

    Context context;
    List<ShopBuyOrderBean.DataBean.ListBean> dataBean;

    public ShopNewSaleAdapter(Context context, List<ShopBuyOrderBean.DataBean.ListBean> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets its layout params from the RecyclerView's
        // layout manager when it is added.
        View view = View.inflate(context, R.layout.item_new_sale_adapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The chain needs every order to carry a norm and that norm a goods; this adapter has no
        // null checks or try block around binding.
        Glide.with(context).load(dataBean.get(position).getNorm().getGoods().getTopimg()).into(holder.mImgImage);
        holder.mTvName.setText(dataBean.get(position).getNorm().getGoods().getTitle());
        // Real price is formatted to two decimals, e.g. 12.5 becomes "12.50", using the default
        // locale's decimal separator.
        holder.mTvPrice.setText("" + String.format("%.2f", dataBean.get(position).getRealPrice()));
        holder.mTvContent.setText(dataBean.get(position).getNorm().getTitle());
        holder.mTvNumPrice.setText("" + String.format("%.2f", dataBean.get(position).getRealPrice()));
        // The quantity is fixed at one, which is why the total shown below holds the same real
        // price as the unit price.
        holder.mTvNum.setText("共1件 ");
        // Statuses 3 and 6 get the same "shipped" texts; for status 1 the button label invites
        // shipping while the line below asks for prompt shipment.
        if (dataBean.get(position).getStatus() == 1) {
            holder.mTvPush.setText("发货");
            holder.mTvWait.setText("订单已交易，尽快发货");
        } else if (dataBean.get(position).getStatus() == 2) {
            holder.mTvPush.setText("订单取消");
            holder.mTvWait.setText("订单取消");
        } else if (dataBean.get(position).getStatus() == 3) {
            holder.mTvPush.setText("已发货");
            holder.mTvWait.setText("已发货");
        } else if (dataBean.get(position).getStatus() == 4) {
            holder.mTvPush.setText("发货超时");
            holder.mTvWait.setText("发货超时");
        } else if (dataBean.get(position).getStatus() == 6) {
            holder.mTvPush.setText("已发货");
            holder.mTvWait.setText("已发货");
        } else if (dataBean.get(position).getStatus() == 7) {
            holder.mTvPush.setText("订单完成");
            holder.mTvWait.setText("订单完成");
        }
        // The status is read again when tapped, so the branch follows the bean's current value
        // rather than the one seen at bind time; each branch also rewrites the same label set
        // during binding.
        holder.mTvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean.get(position).getStatus() == 1) {
                    holder.mTvPush.setText("发货");
                    Intent intent = new Intent(context, ShopExpressActivity.class);
                    // Only the order id and status are passed to the shipping screen; the status
                    // travels as a String made by concatenation.
                    intent.putExtra("ordersId", dataBean.get(position).getOrdersId());
                    Log.d("kklwlllw", "onClick: "+dataBean.get(position).getOrdersId());
                    intent.putExtra("status", "" + dataBean.get(position).getStatus());
                    context.startActivity(intent);
                } else if (dataBean.get(position).getStatus() == 2) {
                    holder.mTvPush.setText("订单取消");
                    initActivity(position);
                } else if (dataBean.get(position).getStatus() == 3) {
                    holder.mTvPush.setText("已发货");
                    initActivity(position);
                } else if (dataBean.get(position).getStatus() == 4) {
                    holder.mTvPush.setText("发货超时");
                    initActivity(position);
                } else if (dataBean.get(position).getStatus() == 6) {
                    holder.mTvPush.setText("已发货");
                    initActivity(position);
                } else if (dataBean.get(position).getStatus() == 7) {
                    holder.mTvPush.setText("订单完成");
                    initActivity(position);
                }

            }
        });


    }

    /**
     * Opens the order detail screen with the order at this index, so the order, its norm, its
     * goods and its address must all be non-null. Extra keys are read by name in the receiving
     * screen, so spellings such as "iamge" must stay as they are. The price is passed unformatted,
     * e.g. 12.5 becomes "12.5", and "logistics" is a fixed marker value.
     */
    public void initActivity(int position) {
        Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
        intent.putExtra("ordersId", dataBean.get(position).getOrdersId());
        intent.putExtra("logistics", "logistics");
        intent.putExtra("position", position);
        intent.putExtra("normId", dataBean.get(position).getNorm().getNormsId());
        intent.putExtra("statusnew", "" + dataBean.get(position).getStatus());
        intent.putExtra("iamge", dataBean.get(position).getNorm().getGoods().getTopimg());
        intent.putExtra("name", dataBean.get(position).getNorm().getGoods().getTitle());
        intent.putExtra("price", "" + dataBean.get(position).getRealPrice());
        intent.putExtra("title", dataBean.get(position).getNorm().getTitle());
        intent.putExtra("province", dataBean.get(position).getAddress().getProvince());
        intent.putExtra("city", dataBean.get(position).getAddress().getCity());
        intent.putExtra("tel", dataBean.get(position).getAddress().getTel());
        intent.putExtra("area", dataBean.get(position).getAddress().getArea());
        intent.putExtra("address", dataBean.get(position).getAddress().getAddress());
        intent.putExtra("addressName", dataBean.get(position).getAddress().getName());
        intent.putExtra("time", dataBean.get(position).getCreateTime());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to it show only after the adapter is
        // notified.
        return dataBean.size();
    }

    /**
     * Caches the eight row views that binding fills, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgImage;
        TextView mTvName, mTvPrice, mTvNum, mTvPush, mTvContent, mTvNumPrice, mTvWait;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgImage = (ImageView) itemView.findViewById(R.id.img_image);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPush = (TextView) itemView.findViewById(R.id.tv_push);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvNumPrice = (TextView) itemView.findViewById(R.id.tv_num_price);
            mTvWait = (TextView) itemView.findViewById(R.id.tv_wait);
        }
    }
}
