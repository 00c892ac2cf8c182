/*
 * Shows goods as cards with image, title, lowest price and paid-count text, and opens
 * ShopDetailsActivity for the tapped good. A lowest price at or below 0.000001 counts as having no
 * price: the card shows a placeholder and the tap leaves out the userprice extra.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopNewStartBean;

public class ShopNewStartAdapter extends BaseAdapter<ShopNewStartBean.DataBean> {

    Context context;

    public ShopNewStartAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, ShopNewStartBean.DataBean dataBean) {

        Glide.with(context).load(dataBean.getTopimg()).into((ImageView) baseViewHolder.get(R.id.im_shop));
        baseViewHolder.setText(R.id.tv_name, dataBean.getTitle());

        // A small threshold is used rather than an exact zero test on the double; e.g. 0.0 shows
        // "￥--", while 9.9 shows "￥9.90".
        if (dataBean.getNorm().getLowprice() <= 0.000001) {
            baseViewHolder.setText(R.id.tv_price, "￥--");
        } else {
            baseViewHolder.setText(R.id.tv_price, "￥" + String.format("%.2f", dataBean.getNorm().getLowprice()));
        }
        baseViewHolder.setText(R.id.tv_sales, dataBean.getNums() + "人付款");

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("id", dataBean.getGoodsId());
                // The good's usernorm must be non-null here, and the price passed later comes from
                // usernorm, not from the norm's lowest price that decided the branch.
                intent.putExtra("usernormId", dataBean.getUsernorm().getUsernormId());
                if (dataBean.getNorm().getLowprice() <= 0.000001) {
                    Log.d("wwiuuuuw", "onClick: 价格是0");
                } else {
                    intent.putExtra("userprice", "" + dataBean.getUsernorm().getPrice());
                }
                // "gone" is always "1" for taps from this list.
                intent.putExtra("gone", "1");
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_classify_adapter;
    }
}
