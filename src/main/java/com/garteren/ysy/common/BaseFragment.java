/*
 * Base fragment that runs subclass view setup once the view exists and then, if that setup
 * supplied a status view, routes its retry clicks to an overridable retry hook. Vector drawables
 * from resources are enabled for AppCompat once, when the class loads.
 */
package com.garteren.ysy.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.garteren.ysy.widget.MultipleStatusView;
import com.rayhahah.rbase.base.RBaseFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Fragment 基类
 */
public abstract class BaseFragment<T extends RBasePresenter> extends RBaseFragment<T> {
    public abstract void initView(Bundle savedInstanceState);

    protected MultipleStatusView mLayoutStatusView = null;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the null check below, since only a status view assigned by then
        // gets the retry listener.
        initView(savedInstanceState);
        if (mLayoutStatusView != null) {
            mLayoutStatusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a retry click.
     */
    public void retry() {

    }
}
