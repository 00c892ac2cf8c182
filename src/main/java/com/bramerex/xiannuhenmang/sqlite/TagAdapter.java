/*
 * Holds a list and builds one view per item on request; getCount treats a null list as empty,
 * while getItem reads the list directly. notifyDataChanged reaches a layout only through the
 * single package-private listener that TagFlowLayout installs.
 */
package com.bramerex.xiannuhenmang.sqlite;

import android.view.View;

import java.util.List;

/**
 * Feeds tag views to a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private OnDataChangedListener listener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        // This does not refresh anything by itself, so call notifyDataChanged after setting new
        // data.
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Rebuilds the tag views of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Only one listener is held, so setting the adapter on a second layout replaces the first.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
