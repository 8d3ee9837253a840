/*
 * Fixes the order of a fragment's setup: the layout is inflated in onCreateView, attachView runs
 * in onViewCreated once the view exists, and EventBus registration is dropped in onDestroy.
 */
package com.wellaza.yuesha.wbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus

/**
 * The fragment twin of com.garteren.ysy.wbase.BaseActivity for the Kotlin MVP screens: the view is
 * inflated from getLayoutResId(), and attachView() hands the fragment to its presenter once the
 * view exists. A fragment that registered itself with EventBus is unregistered when it goes.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutResId(): Int

    abstract fun attachView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachView()
    }

    override fun onDestroy() {
        // The check lets fragments that never registered reach onDestroy without an unregister
        // call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
