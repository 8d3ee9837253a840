// Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader: the header's text while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
    }

    /** Whether the time of the last refresh is shown under the text. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }
}
