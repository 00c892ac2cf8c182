/*
 * Shows liked goods with the top image, title, price and buyer count. Taps are forwarded, with the
 * row position and record, to the LiskeLisnenr set by the owner.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;

public class ShopLikeAdapter extends BaseAdapter<ShopLikeBean.DataBean.ListBean> {
    Context context;
    /**
     * Public field that is also set through setLiskeLisnenr; it has to be non-null before any row
     * is tapped.
     */
    public LiskeLisnenr liskeLisnenr;
    public ShopLikeAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_classify_adapter;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopLikeBean.DataBean.ListBean listBean) {
        listBean.getNormList();
        Glide.with(context).load(listBean.getTopimg()).into((ImageView) baseViewHolder.get(R.id.im_shop));
        baseViewHolder.setText(R.id.tv_name,listBean.getTitle());
        // Prices at or below 0.000001, including zero and negatives, show "￥--"; the small
        // threshold treats near-zero doubles as missing.
        if (listBean.getPrice()<=0.000001){
            baseViewHolder.setText(R.id.tv_price,"￥--");
        }else{
            // "%.2f" rounds to two decimals, so 12.5 shows "￥12.50"; String.format uses the
            // default locale, which decides the decimal mark.
            baseViewHolder.setText(R.id.tv_price,"￥"+String.format("%.2f",listBean.getPrice()));
        }
        // Appends "人付款" to nums, so 3 shows "3人付款".
        baseViewHolder.setText(R.id.tv_sales,listBean.getNums()+"人付款");

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row's current place in the
                // list.
                liskeLisnenr.LiskeData(baseViewHolder.getPosition(),listBean);
            }
        });
    }
    public interface LiskeLisnenr{
        void LiskeData(int posi,ShopLikeBean.DataBean.ListBean listBean);
    }

    public void setLiskeLisnenr(LiskeLisnenr liskeLisnenr) {
        this.liskeLisnenr = liskeLisnenr;
    }
}
