// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what a refresh listener gets back to end
// the refresh or the load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
