/*
 * Lists express options by name in item_choose_brand_adapter rows. When a row is tapped, its
 * position and record are reported to the ItemAdapterListener set by the owner.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopExpressBean;

public class ShopExpressAdapter extends BaseAdapter<ShopExpressBean.DataBean> {
    private Context context;
    /**
     * Set through setItemAdapterListener. It has to be set before any row is tapped, because
     * onClick calls it without a check.
     */
    private ItemAdapterListener itemAdapterListener;
    public ShopExpressAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_brand_adapter;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, ShopExpressBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_content,dataBean.getExpress());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is read at click time, so it gives the row's current position, not
                // the one it had when bound.
                itemAdapterListener.data(baseViewHolder.getPosition(),dataBean);
            }
        });
    }
    /**
     * Callback for row taps; it receives the holder position and the tapped record.
     */
    public interface  ItemAdapterListener{
        void data(int pos,ShopExpressBean.DataBean dataBean);
    }

    public void setItemAdapterListener(ItemAdapterListener itemAdapterListener) {
        this.itemAdapterListener = itemAdapterListener;
    }
}
