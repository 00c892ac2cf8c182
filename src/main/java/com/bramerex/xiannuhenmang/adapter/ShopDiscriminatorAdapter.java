/*
 * Binds each discriminator into an item_adapter_discriminator row: a circle-cropped head image,
 * the name, and the details text, or a fixed fallback line when details are empty. A tap opens
 * ShopDiscriminatorDetailsActivity with the discriminator id as a String extra.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopDiscriminatorDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopDiscriminatorBean;

public class ShopDiscriminatorAdapter extends BaseAdapter<ShopDiscriminatorBean.DataBean> {
    private Context context;
    public ShopDiscriminatorAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_discriminator;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopDiscriminatorBean.DataBean dataBean) {
        // RequestOptions.bitmapTransform with CircleCrop crops the loaded bitmap to a circle
        // before it is set on im_head.
        Glide.with(context).load(dataBean.getHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) baseViewHolder.get(R.id.im_head));
        baseViewHolder.setText(R.id.tv_name,dataBean.getNames());
        // An empty details string shows the fixed fallback text instead. The equals call needs
        // details to be non-null.
        if (!dataBean.getDetails().equals("")){
            baseViewHolder.setText(R.id.tv_content,dataBean.getDetails());
        }else{
            baseViewHolder.setText(R.id.tv_content,"暂无其他详细介绍");
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDiscriminatorDetailsActivity.class);
                // Concatenating with "" stores the id as a String extra, whatever type the bean
                // returns.
                intent.putExtra("discriminatorId",dataBean.getDiscriminatorId()+"");
                Log.d("kjskksksk", "onClick: "+dataBean.getDiscriminatorId());
                context.startActivity(intent);
            }
        });
    }
}
