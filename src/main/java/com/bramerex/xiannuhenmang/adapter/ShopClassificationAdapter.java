/*
 * Shows a tappable list of category names whose highlight comes from each bean's select flag,
 * while the flag of item 0 is forced from currentItem on every bind. The hosting code sets
 * currentItem and the beans' flags, then rebinds. Taps go to the registered listener with the row
 * position and the shared list.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopClassificationBean;

import java.util.List;

public class ShopClassificationAdapter extends RecyclerView.Adapter<ShopClassificationAdapter.ViewHolder> {
    private Context context ;
    private List<ShopClassificationBean.DataBean> list;
    public onItemClickListener onItemClickListener;
    /**
     * Defaults to 0, which keeps item 0 selected until setCurrentItem is called with another
     * value.
     */
    int currentItem ;


    public ShopClassificationAdapter(Context context, List<ShopClassificationBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    //创建ViewHolder类,里边包含需要实例化的组件
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private LinearLayout mLinear;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mLinear = (LinearLayout) itemView.findViewById(R.id.linear);
            //将布局中的组件分别实例化
        }
    }

    @NonNull
    @Override
    public ShopClassificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //实例化LayoutInflater
        LayoutInflater vLinterflater = LayoutInflater.from(context);
        //执行布局的加载
        View itemView = vLinterflater.inflate(R.layout.item_classification_adapter, parent, false);
        //创建一个ViewHolder，构造方法里包含加载到的布局
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopClassificationAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.mTvName.setText(list.get(position).getNames());
        //仅当currentItem为0时选中第一项
        if (currentItem != 0){
            list.get ( 0 ).setSelect ( false );
        }else {
            list.get ( 0 ).setSelect ( true );
        }
        // Unselected rows get black text on the alltong background; selected ones get red text on
        // white.
        if(!list.get(position).isSelect()){
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.black));
            holder.mTvName.setBackgroundColor(context.getResources().getColor(R.color.alltong));
        }else{
            //条目选中
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.red));
            holder.mTvName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered before the first tap, because it is called
                // without a null check; the position passed is the one this row had when it was
                // bound.
                onItemClickListener.OnItemClick(position,list);
            }
        });
    }
    /**
     * Only stores the value; nothing redraws until the adapter is notified, which is left to the
     * caller.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    //接口的回调
    public interface onItemClickListener {
        void OnItemClick(int pos, List<ShopClassificationBean.DataBean> list);
    }

    public void setOnItemClickListener(ShopClassificationAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
