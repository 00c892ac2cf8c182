/*
 * Shows shop categories as an image from the entry's url with its names text, and opens a screen
 * on tap depending on position. The tenth row, position 9, opens ShopClassificationActivity with
 * no extras; every other row opens ShopClassifyActivity with its typeId.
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
import com.bramerex.xiannuhenmang.activity.ShopClassificationActivity;
import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.model.ShopTypeBean;

public class ShopTypeAdapter extends BaseAdapter<ShopTypeBean.DataBean.ListBean> {

    private Context context;

    public ShopTypeAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopTypeBean.DataBean.ListBean shopTypeBean) {
        Log.d("getTopimgwqewqeqwe","bindViewData: "+shopTypeBean.getUrl());
        Glide.with(context).load(shopTypeBean.getUrl()).into((ImageView) baseViewHolder.get(R.id.shop_type_image));
        baseViewHolder.setText(R.id.shop_type_text, shopTypeBean.getNames());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分类
                if (baseViewHolder.getPosition() == 9) {
                    // Position 9 is fixed, so the entry meant for this screen must be tenth in the
                    // list. With fewer than ten entries every tap goes to the classify screen, and
                    // the tenth entry's typeId is never sent.
                    Intent intent = new Intent(context, ShopClassificationActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ShopClassifyActivity.class);
                    intent.putExtra("typeId", shopTypeBean.getTypeId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_type_adapter;
    }
}
