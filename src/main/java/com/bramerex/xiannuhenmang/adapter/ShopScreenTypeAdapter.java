/*
 * Shows spec options as chips in item_search_adapter rows. The row at mItemPosition gets
 * button_feedback with white text, and the others get brand_type with black text. A tap sends the
 * row's position and entry to onItemClickListener. setThisPosition stores a new selection without
 * notifying, so the caller must refresh the adapter before the highlight changes.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopTypeBean;

/**
 * description :  规格
 */

public class ShopScreenTypeAdapter extends BaseAdapter<ShopTypeBean.DataBean.ListBean> {

    /**
     * -1 leaves every row unhighlighted until a selection is stored.
     */
    private int mItemPosition = -1;//设置默认选中项
    private Context context;

    public ShopScreenTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, final ShopTypeBean.DataBean.ListBean dataBean) {
        TextView textView = baseViewHolder.get(R.id.tv_content);
        // Both branches set background and colour, so recycled holders drop any earlier highlight.
        if (mItemPosition == baseViewHolder.getPosition()) {
            textView.setBackgroundResource(R.drawable.button_feedback);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.brand_type);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }

        textView.setText(dataBean.getNames());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemClickListener must run before any row
                // is tapped.
                onItemClickListener.OnItemClick(baseViewHolder.getPosition(), dataBean);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_adapter;
    }

    //点击接口
    public interface onItemClickListener {
        void OnItemClick(int position, ShopTypeBean.DataBean.ListBean listBean);
    }

    //刷新接口实时改变状态
    public void setThisPosition(int position) {
        mItemPosition = position;
    }

    public onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
