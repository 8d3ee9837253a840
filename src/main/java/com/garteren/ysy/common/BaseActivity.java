/*
 * Base for the app's screens. onCreate sets the layout, then takes the subclass's presenter, then
 * calls initView and initEventAndData in that order. Rx requests handed to addSubscription are
 * disposed in onDestroy before the activity itself is torn down. The fragment helpers replace a
 * container's content, tagged with the fragment's class name, and pop unwinds the back stack
 * before finishing.
 */
package com.garteren.ysy.common;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteren.ysy.widget.MultipleStatusView;
import com.rayhahah.rbase.base.RBasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity 基类: sets getLayoutID(), then runs initView() and initEventAndData(); requests added
 * with addSubscription end with the activity. Fragments shown with loadRootFragment go back with
 * pop() (or the back key) one by one.
 */
public abstract class BaseActivity<T extends RBasePresenter> extends AppCompatActivity {
    protected Context mContext;
    protected T mPresenter;
    /** The screen's status view, when a subclass sets one. */
    protected MultipleStatusView mLayoutStatusView;
    /**
     * clear() disposes every request added so far, so their consumers no longer run once the
     * screen is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected abstract T getPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before initView, so findViewById calls there find the views.
        setContentView(getLayoutID());
        // This may be null; the screens in this document all return null.
        mPresenter = getPresenter();
        initView();
        initEventAndData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Disposal happens before super.onDestroy, while views still exist.
        mDisposables.clear();
        super.onDestroy();
    }

    public void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void loadRootFragment(int containerId, Fragment fragment) {
        loadRootFragment(containerId, fragment, false, false);
    }

    public void loadRootFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (allowAnim) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // replace removes whatever fragments the container holds. Tagging with the class name lets
        // findFragmentByTag find it, but two instances of one class share a tag.
        transaction.replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            // Only with this entry does pop() return to the previous fragment; without it, pop()
            // finishes the activity.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // commit schedules the transaction on the main thread; calling it after the activity's
        // state is saved throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Goes back one fragment; with none to go back to, closes the screen.
     */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
