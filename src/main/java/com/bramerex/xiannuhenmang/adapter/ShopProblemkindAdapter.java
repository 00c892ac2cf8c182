/*
 * Lists after-sale problem kinds as text rows. The row at mItemPosition is shown in red and all
 * others in black. A tap reports the row's position and bean to ItemProplemListener. The red
 * highlight moves only when setPosition stores a new index and redraws every row.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopProblemKindBean;

/**
 * description : 售后
 */

public class ShopProblemkindAdapter extends BaseAdapter<ShopProblemKindBean.DataBean> {

    /**
     * -1 matches no position, so no row is red until setPosition is called.
     */
    private int mItemPosition = -1;//设置默认选中项
    //接口
    private ItemProplemListener itemProplemListener;
    Context context;

    public ShopProblemkindAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, final ShopProblemKindBean.DataBean shopProblemKindBean) {
        TextView view = baseViewHolder.get(R.id.text);
        view.setText(shopProblemKindBean.getNames());
        // Both colours are set on every bind, so a recycled holder cannot keep an old red
        // highlight.
        if (mItemPosition == baseViewHolder.getPosition()) {
            view.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.black));
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setItemProplemListener must run before any row
                // can be tapped.
                itemProplemListener.data(baseViewHolder.getPosition(), shopProblemKindBean);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_problemkind;
    }

    //点击接口
    public interface ItemProplemListener {
        void data(int position, ShopProblemKindBean.DataBean dataBean);
    }

    public void setItemProplemListener(ItemProplemListener itemProplemListener) {
        this.itemProplemListener = itemProplemListener;
    }

    /**
     * 刷新接口实时改变状态
     */
    public void setPosition(int position) {
        mItemPosition = position;
        notifyDataSetChanged();//刷新数据，否则显示不生效
    }

}
