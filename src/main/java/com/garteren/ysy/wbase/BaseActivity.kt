/*
 * Base for screens. onCreate sets the layout from getLayoutId, then calls attachView before
 * initView, so view setup runs after attachment. onDestroy calls detachView. Starting and
 * finishing activities play slide animations. The latest created instance is kept in a static
 * field.
 */
package com.garteren.ysy.wbase

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.garteren.ysy.R
import com.garteren.ysy.widget.SwipeBackActivity.SwipeBackActivity

abstract class BaseActivity : SwipeBackActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView()
    abstract fun attachView()
    abstract fun detachView()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        attachView()
        initView()
        baseActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        detachView()
    }

    /**
     * Left empty, so any call that changes orientation on a subclass does nothing.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    private fun finishActivity() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
    }

    fun startActivityIn(intent: Intent?, curAct: Activity) {
        if (intent != null) {
            curAct.startActivity(intent)
            // overridePendingTransition must follow startActivity to apply to that transition, and
            // a null intent starts nothing.
            curAct.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the slide-out animation applies to the closing transition.
        finishActivity()
    }


    companion object {
        /**
         * Reassigned in every onCreate, so it refers to the most recently created activity.
         */
        var baseActivity: BaseActivity? = null
    }

}
