package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Container of a list's loading, empty and error states; a tap on it asks for a retry. The
 * children of its layout are the content; a state other than content hides them and shows a line
 * of text saying the state.
 */
public class MultipleStatusView extends RelativeLayout {

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView stateView;

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void showLoading() {
        showState("加载中...");
    }

    public void showEmpty() {
        showState("暂无数据");
    }

    public void showError() {
        showState("加载失败，点击重试");
    }

    public void showContent() {
        showState(null);
    }

    private void showState(String text) {
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == stateView ? (text == null ? GONE : VISIBLE) : (text == null ? VISIBLE : GONE));
        }
        stateView.setText(text);
    }
}
