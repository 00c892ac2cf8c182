/*
 * Lists brand types as text chips and draws at most one as selected: the chip whose position
 * equals the value given to setThisPosition. Clicks are reported through OnItemCheckedLinener with
 * the clicked position and item. The adapter never changes the selection itself; it changes only
 * when the caller calls setThisPosition and rows are rebound.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopBrandTypeBean;

public class ShopBrandTypeAdapter extends BaseAdapter<ShopBrandTypeBean.DataBean> {
    private Context context;
    public ShopBrandTypeAdapter(Context context) {
        super(context);
        this.context=context;
    }


    @Override
    public void bindViewData(BaseViewHolder baseViewHolder, final ShopBrandTypeBean.DataBean onlineData) {
        //设置别的属性
        TextView view = baseViewHolder.get(R.id.text);
        baseViewHolder.setText(R.id.text, onlineData.getNames());
        // Both branches set background and text color, because recycled views may carry the other
        // style; the initial -1 matches no row.
        if (mItemPosition == baseViewHolder.getPosition()) {
            view.setBackgroundResource(R.drawable.button_feedback);
            view.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.brand_type);
            view.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Position is read when clicked, not at bind; the listener must be set before any click.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                onItemCheckedLinener.onItemCheck(baseViewHolder.getPosition(),onlineData);
            }
        });
    }
    private ShopBrandTypeAdapter.OnItemCheckedLinener onItemCheckedLinener;

    public void setOnItemCheckedLinener(ShopBrandTypeAdapter.OnItemCheckedLinener onItemCheckedLinener) {
        this.onItemCheckedLinener = onItemCheckedLinener;
    }

    /**
     * 创建点击事件的回调的接口
     *
     *
     */
    public interface OnItemCheckedLinener {
        /**
         * 点击事件回调
         *
         * @param position
         * @param data
         */
        void onItemCheck(int position, ShopBrandTypeBean.DataBean data);
    }
    /**
     * 数据回来以后的回调
     *
     *
     */
    private OnDataListener onDataListener;

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    public interface OnDataListener {
        /**
         * 数据回调
         *
         * @param length
         * @param data
         */
        void data(int length, ShopBrandTypeBean.DataBean data);
    }
    //设置ItemPosition
    private int mItemPosition = -1;//初始化设置-1，默认大家都不选中

    /**
     * 设置哪个选中
     * @param itemPosition
     */
    public void setThisPosition(int itemPosition) {
        // Only stores the index; rows already on screen keep their look until rebound, for example
        // by notifyDataSetChanged.
        mItemPosition = itemPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_brand_type_adapter;
    }
}
