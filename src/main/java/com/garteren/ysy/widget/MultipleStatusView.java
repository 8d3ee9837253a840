/*
 * Reads three layout ids from XML attributes, falling back to built-in status layouts, and
 * switches states through show. Showing a state inflates its layout as one extra child and hides
 * every other child; showing content removes that child and makes the rest visible again. At most
 * one state view exists at a time.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garteren.ysy.R;

/**
 * Container of a list's loading, empty and error states; a tap on it asks for a retry. The state
 * views (the layouts named by emptyView, errorView and loadingView) take the place of the content.
 */
public class MultipleStatusView extends RelativeLayout {
    private final int emptyLayout, errorLayout, loadingLayout;
    private View stateView;
    /** The empty state's view while it shows (callers fill in its text). */
    public View mEmptyView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView);
        emptyLayout = a.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.status_empty);
        errorLayout = a.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.status_error);
        loadingLayout = a.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.status_loading);
        a.recycle();
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        // The listener is set on the container itself, so a tap anywhere in it, in any state,
        // calls it.
        setOnClickListener(listener);
    }

    public void showContent() {
        // Android resource ids are never 0, so 0 stands for the content.
        show(0);
    }

    public void showEmpty() {
        show(emptyLayout);
    }

    public void showError() {
        show(errorLayout);
    }

    public void showLoading() {
        show(loadingLayout);
    }

    private void show(int layout) {
        // Removed before the loop, so the old state view is not toggled along with the content.
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(layout == 0 ? View.VISIBLE : View.GONE);
        }
        if (layout != 0) {
            stateView = LayoutInflater.from(getContext()).inflate(layout, this, false);
            addView(stateView);
            // Points at the new view only for the empty layout; the loading and error layouts set
            // it to null.
            mEmptyView = layout == emptyLayout ? stateView : null;
        }
    }
}
