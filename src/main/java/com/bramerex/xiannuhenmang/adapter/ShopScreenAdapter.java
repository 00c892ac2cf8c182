/*
 * Shows brand names as selectable chips. The row whose position equals mItemPosition gets the
 * button_feedback background with white text, and all other rows get brand_type with black text. A
 * tap passes the position and the whole list to onItemClickListener. setThisPosition only stores
 * the index, so the new highlight appears only after the caller refreshes the adapter or rows
 * rebind.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopScreenBean;

import java.util.List;

/**
 * description : 品牌类调用类
 */

public class ShopScreenAdapter extends RecyclerView.Adapter<ShopScreenAdapter.ViewHolder> {

    Context context;
    private List<ShopScreenBean.DataBean.ListBean> list;
    /**
     * -1 matches no row, so nothing is highlighted at first.
     */
    private int mItemPosition = -1;//设置默认选中项

    public ShopScreenAdapter(Context context, List<ShopScreenBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Background and text colour are set in both branches, so a recycled holder always loses
        // an earlier highlight.
        if (mItemPosition == holder.getPosition()) {
            holder.mTvContent.setBackgroundResource(R.drawable.button_feedback);
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.mTvContent.setBackgroundResource(R.drawable.brand_type);
            holder.mTvContent.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.mTvContent.setText(list.get(position).getNames());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is passed rather than one entry, so the listener picks the item
                // by position. The listener is called without a null check and must be set before
                // any tap.
                onItemClickListener.OnItemClick(holder.getPosition(), list);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;
        RelativeLayout mSelecked;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mSelecked = (RelativeLayout) itemView.findViewById(R.id.selecked);
        }
    }

    //点击接口
    public interface onItemClickListener {
        void OnItemClick(int position, List<ShopScreenBean.DataBean.ListBean> list);
    }

    //刷新接口实时改变状态
    public void setThisPosition(int position) {
        // No notify call is made here. The caller must refresh the adapter, for example with
        // notifyDataSetChanged, for the rows to redraw.
        mItemPosition = position;
    }

    public onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
