package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteren.ysy.R;

/**
 * Container of a list's loading, empty and error states; a tap on it asks for a retry. Its own
 * children are the content; each state shows one view (layout status_view, with the text
 * tv_empty_info) in place of the content.
 */
public class MultipleStatusView extends RelativeLayout {
    /** The view shown by showEmpty(). */
    public View mEmptyView;
    private View mLoadingView;
    private View mErrorView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        if (mEmptyView == null) mEmptyView = statusView("暂无数据");
        show(mEmptyView);
    }

    public void showLoading() {
        if (mLoadingView == null) mLoadingView = statusView("加载中...");
        show(mLoadingView);
    }

    public void showError() {
        if (mErrorView == null) mErrorView = statusView("加载失败，点击重试");
        show(mErrorView);
    }

    private View statusView(String text) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.status_view, this, false);
        ((TextView) view.findViewById(R.id.tv_empty_info)).setText(text);
        addView(view);
        return view;
    }

    /** Shows the state view given, or the content when null. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mEmptyView || child == mLoadingView || child == mErrorView;
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }
}
