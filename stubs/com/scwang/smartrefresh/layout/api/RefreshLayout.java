// Stands in for SmartRefreshLayout 1.0's RefreshLayout interface (only used as the listeners' parameter type).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
