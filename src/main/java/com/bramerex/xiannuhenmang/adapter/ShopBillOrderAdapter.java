/*
 * Binds order line items for a bill: the goods image through Glide, the goods title, the norm
 * title and the real price.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopBillOrderBean;

public class ShopBillOrderAdapter extends BaseAdapter<ShopBillOrderBean.DataBean.OrderListBean>{
    private Context context;
    public ShopBillOrderAdapter(Context context) {
        super(context);
        this.context=context;

    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ShopBillOrderBean.DataBean.OrderListBean orderListBean) {
        Glide.with(context).load(orderListBean.getGoods().getTopimg()).into((ImageView) holder.get(R.id.img_shop));

        holder.setText(R.id.tv_content,orderListBean.getGoods().getTitle());
        // Example: 12.5 shows as ￥12.50; String.format uses the default locale, so the decimal
        // mark follows it.
        holder.setText(R.id.tv_price,"￥"+String.format("%.2f",orderListBean.getRealPrice())+"");
        holder.setText(R.id.tv_new,orderListBean.getNorm().getTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bill_order_adapter;
    }
}
