// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a line of text above the content,
// shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        // The argument is ignored; the library's ClassicsHeader shows or hides the time of the
        // last refresh with it.
        return this;
    }
}
