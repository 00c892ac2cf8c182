/*
 * Binds the goods in an order's details as rows with no click handling. The goods image and title
 * come straight from the order's getGoods, the identified sample from the norm title, and the
 * price from the norm's lowprice formatted with "%.2f", e.g. 12.5 shown as "12.50".
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;

public class ShopXQOrderAdapter extends BaseAdapter<ShopBuyOrderBean.DataBean.ListBean> {
    private Context context;


    public ShopXQOrderAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopBuyOrderBean.DataBean.ListBean shopOrderBean) {
        // Unlike the transaction list, which reaches goods through getNorm().getGoods(), this
        // reads the order's own getGoods().
        Glide.with(context).load(shopOrderBean.getGoods().getTopimg()).into((ImageView) baseViewHolder.get(R.id.img_shop));
        baseViewHolder.setText(R.id.tv_name,""+shopOrderBean.getGoods().getTitle());
        Log.d("kslkwkwwwwww","bindViewData: "+shopOrderBean.getGoods().getTitle());
        //        tv_content//识别的样本
        baseViewHolder.setText(R.id.tv_prictv_price,""+(String.format("%.2f",shopOrderBean.getNorm().getLowprice())));
        baseViewHolder.setText(R.id.tv_content,""+shopOrderBean.getNorm().getTitle());


    }
    @Override
    public int getLayoutId() {
        return R.layout.item_order_adapter;
    }
}
