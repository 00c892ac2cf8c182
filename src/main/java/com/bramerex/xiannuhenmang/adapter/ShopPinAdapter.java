/*
 * Lists brands by name, and a tap opens ShopSelectSeriesActivity for that brand. The brand id
 * travels as a String extra named brandId.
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
 * description : 品牌类调用类
 */

public class ShopPinAdapter extends BaseAdapter<ShopScreenBean.DataBean.ListBean> {

    private Context context;

    public ShopPinAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, final ShopScreenBean.DataBean.ListBean listBean) {
        holder.setText(R.id.tv_content, listBean.getNames());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                // Converted to String whatever type getBrandId returns, so the receiving screen
                // must read brandId as a string extra.
                intent.putExtra("brandId", "" + listBean.getBrandId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.search;
    }
}
