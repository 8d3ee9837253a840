/*
 * Shows messages centred on screen, either as short text through the rbase ToastUtils or as a
 * toast whose body is a custom layout built with the application context.
 */
package com.garteren.ysy.utils.commutils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

import com.garteren.ysy.R
import com.garteren.ysy.app.MyApp

object ToastUtils {

    fun showSafe(text: String) {
        com.rayhahah.rbase.utils.base.ToastUtils.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        com.rayhahah.rbase.utils.base.ToastUtils.showShortSafe(text)
    }

    fun showToastView() {
        // A null parent means root layout attributes that need a parent are not applied to the
        // inflated view.
        val view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.toast_layout, null)
        val toastStart = Toast(MyApp.appContext)
        toastStart.view = view
        toastStart.setGravity(Gravity.CENTER, 0, 0)
        toastStart.show()
    }


}
