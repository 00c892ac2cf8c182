/*
 * Binds hot goods into item_hot_adapter rows: the top image through Glide and a name made from a
 * norm entry's goods title followed by that norm's own title.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopHotBean;

public class ShopHotAdapter extends BaseAdapter<ShopHotBean.DataBean> {
    Context context;
    public ShopHotAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_adapter;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder holder, ShopHotBean.DataBean bean) {
        Glide.with(context).load(bean.getTopimg()).into((ImageView) holder.get(R.id.img_image));
        // The norm entry is chosen by the holder's position, so the norm list needs more entries
        // than that position. Goods title "X" and norm title "Y" show as "XY".
        holder.setText(R.id.tv_name,bean.getNormList().get(holder.getPosition()).getGoods().getTitle()+""+bean.getNormList().get(holder.getPosition()).getTitle());
    }
}
