// Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (lower-case m, as in 1.0.x).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
