/*
 * Binds each goods entry of a list into a row with its top image and title, and starts
 * ShoplaunchActivity when the row is tapped, handing over the goods id, image and title as extras.
 * Rows whose image string is empty skip the image load and show a toast instead. setData only
 * records a position in the postion field.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShoplaunchActivity;
import com.bramerex.xiannuhenmang.model.ShopGoodsDiscernListBean;

public class ShopSelectSeriesAdapter extends BaseAdapter<ShopGoodsDiscernListBean.DataBean.ListBean> {
    Context context;
    int postion =0;

    public ShopSelectSeriesAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopGoodsDiscernListBean.DataBean.ListBean dataBean) {
     Log.d("ouwiiwinnejje","bindViewData: ."+baseViewHolder.getPosition());
     // An empty image string leaves the ImageView untouched rather than clearing it, and the toast
     // appears on every bind of such a row, so scrolling back to it repeats the message.
     if (!dataBean.getTopimg().isEmpty()){
         Glide.with(context).load(dataBean.getTopimg()).into((ImageView) baseViewHolder.get(R.id.img_shop));
     }else {
         Toast.makeText(context,"暂时商品图片哦!",Toast.LENGTH_SHORT).show();
     }
        baseViewHolder.setText(R.id.text,dataBean.getTitle());
        //点击监听
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launched activity receives the values under the keys goodsId, image and
                // name, so any reader must use these exact keys.
                Intent intent = new Intent(context, ShoplaunchActivity.class);
                intent.putExtra("goodsId",dataBean.getGoodsId());
                intent.putExtra("image",dataBean.getTopimg());
                intent.putExtra("name",dataBean.getTitle());
                context.startActivity(intent);
            }
        });
    }

    public void setData(int mPostion) {
        this.postion=mPostion;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_series_adapter;
    }
}
