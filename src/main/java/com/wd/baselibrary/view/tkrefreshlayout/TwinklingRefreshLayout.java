package com.wd.baselibrary.view.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container for a refreshable list: holds the listener that BaseFragment.setReFresh sets and
 * takes the finish calls; it draws no indicator of its own.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * Only kept; nothing in this class calls onRefresh or onLoadMore.
     */
    private RefreshListenerAdapter mListener;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /**
     * Does nothing and keeps no state, so it can be called any number of times.
     */
    public void finishRefreshing() {
    }

    public void finishLoadmore() {
    }
}
