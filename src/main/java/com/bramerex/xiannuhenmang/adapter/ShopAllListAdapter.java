/*
 * Binds each category DataBean to a row holding its name and a nested three-column grid of that
 * category's list, drawn through a ShopRightAdapter.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopKindGetById;

public class ShopAllListAdapter extends BaseAdapter<ShopKindGetById.DataBean> {
    private Context context;
    public ShopAllListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, ShopKindGetById.DataBean dataBean) {
             holder.setText(R.id.tv_name,dataBean.getNames());
        RecyclerView recycler = holder.get(R.id.recycler);
        // A new inner adapter and GridLayoutManager are made on every bind, so a recycled row
        // never keeps another category's items.
        ShopRightAdapter mAdapter=new ShopRightAdapter(context,dataBean.getList());
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        recycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_alllist_adapter;
    }
}
