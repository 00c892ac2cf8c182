// Stand-in for com.abner.ming.base.adapter.BaseAdapter (a base-activity library no registry serves): a RecyclerView adapter over one list.
package com.abner.ming.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    private final Context mContext;
    private List<T> mList;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    protected abstract void bindViewData(BaseViewHolder holder, T item);

    /** Shows the given list (kept, not copied; null shows nothing). */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext != null ? mContext : parent.getContext())
                .inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindViewData(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V get(int id) {
            return itemView.findViewById(id);
        }

        public void setText(int id, String text) {
            TextView view = get(id);
            view.setText(text);
        }
    }
}
