/*
 * Lists a user's own listings, each with the goods image, goods title joined with the norm title,
 * quantity, the norm's lowest price and the goods' current lowest price. Tapping a row opens
 * ShopSaleDetailsActivity with the listing's usernormId as a String. Tapping its cancel text sends
 * a GET to the usernorm delete endpoint; if the JSON reply's code is 200 the listing is removed
 * from the shared list and the whole list refreshes. Failures show a toast: a transport error
 * shows a fixed message, a non-200 code shows the server's msg.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopSaleDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopOneSaleBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ShopOneSaleAdapter extends RecyclerView.Adapter<ShopOneSaleAdapter.ViewHolder> {
    Context context;
    List<ShopOneSaleBean.DataBean.ListBean> listBeans;

    public ShopOneSaleAdapter(Context context, List<ShopOneSaleBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_one_sale_adapter, null);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Held in a final local so the asynchronous delete callback can still find this exact
        // listing in the list after the bind returns.
        final ShopOneSaleBean.DataBean.ListBean bean = listBeans.get(position);
        Glide.with(context).load(listBeans.get(position).getGoods().getTopimg()).into(holder.mImgShop);
        // Goods and norm titles are joined with no separator.
        holder.mTvName.setText(listBeans.get(position).getGoods().getTitle() + listBeans.get(position).getNorm().getTitle());
        holder.mTvNumber.setText("数量 x" + listBeans.get(position).getNums());
        holder.mTvPrice.setText("￥" + String.format("%.2f", listBeans.get(position).getNorm().getLowprice()));
        // This is the goods' price shown as the current lowest sale price, beside the norm's own
        // lowest price above.
        holder.mTvCurrent.setText("当前最低售价" + String.format("%.2f", listBeans.get(position).getGoods().getPrice()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopSaleDetailsActivity.class);
                // The click reads the list at the bind-time index, unlike the cancel path, which
                // uses the captured bean.
                intent.putExtra("id", "" + listBeans.get(position).getUsernormId());
                context.startActivity(intent);
            }
        });

        holder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries a fixed sign value and this listing's usernormId as query
                // parameters.
                OkHttpUtils.get().url("https://api.shop.example//usernorm/delete")
                        .addParams("sign", "sign")
                        .addParams("userNormId", "" + bean.getUsernormId())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not valid JSON makes Gson throw here rather than reach
                        // the code check.
                        ShopVerificationBean shopVerificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                        if (shopVerificationBean.getCode() == 200) {
                            // On success the reply's data field is shown as the confirmation text.
                            Toast.makeText(context, shopVerificationBean.getData(), Toast.LENGTH_SHORT).show();
                            // Removes this row's listing, not its bind-time index, which an
                            // earlier removal may have shifted; a full refresh then rebinds.
                            listBeans.remove(bean);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, shopVerificationBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // Shrinks as cancelled listings are removed from the shared list.
        return listBeans.size();
    }

    /**
     * Caches the six row views, including the cancel text whose listener is set on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgShop;
        TextView mTvName, mTvNumber, mTvPrice, mTvCurrent, mTvCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgShop = (ImageView) itemView.findViewById(R.id.img_shop);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvCurrent = (TextView) itemView.findViewById(R.id.tv_current);
            mTvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        }
    }
}
