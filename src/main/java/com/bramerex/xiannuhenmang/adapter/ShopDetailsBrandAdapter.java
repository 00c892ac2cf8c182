/*
 * Fills a product card with image, title and price for each ShopClassifyBean list item, using the
 * item_details_brand_adapter layout.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopClassifyBean;

public class ShopDetailsBrandAdapter extends BaseAdapter<ShopClassifyBean.DataBean.ListBean> {
    Context context;
    public ShopDetailsBrandAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ShopClassifyBean.DataBean.ListBean bean) {
        // The image is loaded with no cache or crop options, unlike in ShopClassifyAdapter.
        Glide.with ( context ).load ( bean.getTopimg () ).into ( (ImageView) holder.get ( R.id.img_shop ) );
        holder.setText ( R.id.tv_text,bean.getTitle () );
        // Same price rule as ShopClassifyAdapter: at or below 1e-6 shows ￥--, otherwise two
        // decimals, e.g. 8 becomes ￥8.00.
        if (bean.getPrice() <=1e-6){
            holder.setText ( R.id.tv_money,"￥--" );
        }else {
            holder.setText ( R.id.tv_money,"￥" + String.format("%.2f",bean.getPrice())  );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_details_brand_adapter;
    }
}
