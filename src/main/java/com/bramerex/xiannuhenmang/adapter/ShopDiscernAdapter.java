/*
 * Fills a case card with the name of each item's case and the item's image, using the
 * item_goods_case_adapter layout.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopDiscernBean;

public class ShopDiscernAdapter extends BaseAdapter<ShopDiscernBean.DataBean.ListBean>  {
    private Context context;
    public ShopDiscernAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ShopDiscernBean.DataBean.ListBean bean) {
        ((TextView)holder.get(R.id.text)).setText(bean.getCases().getName());
        // The image comes from the item itself while the label comes from its nested cases object,
        // which must be non-null.
        Glide.with(context)
                .load(bean.getImg())
                .into((ImageView)holder.get(R.id.img_shop));
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_goods_case_adapter;
    }
}
