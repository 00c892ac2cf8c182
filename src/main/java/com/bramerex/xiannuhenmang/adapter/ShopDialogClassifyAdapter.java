/*
 * Lists brand names from ShopPinPaiBean items as plain text rows using the item_search_adapter
 * layout. A listener can be stored through setOnItemClickListener, typed with
 * ShopClassificationAdapter's callback.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopClassificationBean;
import com.bramerex.xiannuhenmang.model.ShopPinPaiBean;

import java.util.List;

public class ShopDialogClassifyAdapter extends RecyclerView.Adapter<ShopDialogClassifyAdapter.ViewHolder> {
    Context context;
    private List<ShopPinPaiBean.DataBean> list;
    /**
     * Typed with ShopClassificationAdapter's callback, whose list argument holds
     * ShopClassificationBean items rather than this adapter's ShopPinPaiBean items.
     */
    public ShopClassificationAdapter.onItemClickListener onItemClickListener;

    public ShopDialogClassifyAdapter(Context context, List<ShopPinPaiBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    //创建ViewHolder类,里边包含需要实例化的组件
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;

        public ViewHolder(View itemView) {
            super(itemView);

            //将布局中的组件分别实例化
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);


        }
    }
    @NonNull
    @Override
    public ShopDialogClassifyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //实例化LayoutInflater
        LayoutInflater vLinterflater = LayoutInflater.from(context);
        //执行布局的加载
        View itemView = vLinterflater.inflate(R.layout.item_search_adapter, parent, false);
        //创建一个ViewHolder，构造方法里包含加载到的布局
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShopDialogClassifyAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Binding only sets the name text; the holder has no other view to fill.
        holder.mTvContent.setText(list.get(position).getNames());
    }


    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which is kept by reference, so
        // changes to that list show once the caller notifies the adapter.
        return list.size();
    }



    public void setOnItemClickListener(ShopClassificationAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    //接口的回调
    public interface onItemClickListener {
        /**
         * Same signature as ShopClassificationAdapter.onItemClickListener; the field and setter
         * above use that other interface, not this one.
         */
        void OnItemClick(int pos, List<ShopClassificationBean.DataBean> list);
    }
}
