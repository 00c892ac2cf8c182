package com.wd.baselibrary.view.tkrefreshlayout;

/**
 * Listener for TwinklingRefreshLayout; override what is needed.
 */
public abstract class RefreshListenerAdapter {
    /**
     * Both default to doing nothing, so a subclass overrides only the one it uses.
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
