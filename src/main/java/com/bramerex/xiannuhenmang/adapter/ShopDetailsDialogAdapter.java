/*
 * Shows each spec entry of a product as a card and opens ShopDetailsActivity for that entry's
 * product when tapped. It reuses the item_shop_classify_adapter layout, so its view ids match the
 * ones ShopClassifyAdapter fills.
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
import com.bramerex.xiannuhenmang.model.ShopDetailsBean;

public class ShopDetailsDialogAdapter extends BaseAdapter<ShopDetailsBean.DataBean.NormListBean> {
    Context context;
    public ShopDetailsDialogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ShopDetailsBean.DataBean.NormListBean normListBean) {
        Log.d ( "kauhiyiya", "bindViewData: "+ normListBean.getTitle () );
        // The picture comes from the spec's parent goods, not from the spec itself.
        Glide.with( context )
                .load(normListBean.getGoods ().getTopimg ())
                .into( (ImageView) holder.get ( R.id.im_shop ));
        holder.setText ( R.id.tv_name,normListBean.getTitle () );
        // The low price is concatenated without formatting, so 9.9 shows as ￥9.9, and the ￥-- rule
        // used elsewhere does not apply.
        holder.setText ( R.id.tv_price,"￥"+normListBean.getLowprice () );
        holder.setText ( R.id.tv_sales,normListBean.getNums () +"人付款" );
        holder.itemView.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent ( context,ShopDetailsActivity.class );
                // Only the goods id is passed; no brandId extra is set here, unlike in
                // ShopClassifyAdapter.
                intent.putExtra ( "id",normListBean.getGoods ().getGoodsId () );
                Log.d ( "aowoa", "onClick: " + normListBean.getGoods ().getGoodsId ()  );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity ( intent );
            }
        } );

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_classify_adapter;
    }
}
