/*
 * Shows brand search results, one row per ShopScreenBean.DataBean. The name and brand id come from
 * that bean's inner list at the row's own position, so row n reads getList().get(n). Each bean's
 * list therefore needs more than n entries, or the bind throws.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopSelectSeriesActivity;
import com.bramerex.xiannuhenmang.model.ShopScreenBean;

/**
 * description : 搜索品牌调用类
 */

public class ShopSearchBrandAdapter extends BaseAdapter<ShopScreenBean.DataBean> {


    Context context;

    public ShopSearchBrandAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, final ShopScreenBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.text, dataBean.getList().get(baseViewHolder.getPosition()).getNames());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                // The position is read again at click time. brandId is sent in whatever type
                // getBrandId returns, unlike ShopPinAdapter, which always sends it as a String.
                intent.putExtra("brandId", dataBean.getList().get(baseViewHolder.getPosition()).getBrandId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_brand_adapter;
    }
}
