/*
 * Consumes BaseResponse values from an RxJava 1 stream. It can show a non-cancellable loading
 * dialog from construction until the first result or error. onNext dismisses the dialog and routes
 * by response code to success hooks, and code 200 is split further by which fields are set. Other
 * codes, a null response and stream errors all reach onFailure with a toast.
 */
package com.garteren.ysy.wbase

import android.content.Context
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.utils.ToastUtils
import com.garteren.ysy.R
import com.orhanobut.logger.Logger
import com.rayhahah.dialoglib.CustomDialog

import rx.Observer

abstract class BaseObserver<T>(private val mContext: Context, isShowDialog: Boolean?) : Observer<BaseResponse<T>> {

    private var loadingDialog: CustomDialog? = null

    init {
        // The dialog shows as soon as the observer is constructed, before any subscription, and a
        // null or false flag shows nothing.
        if (isShowDialog == true) {
            showLoadingDialog()
        }
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        dismissLoadingDialog()
        // The subclass gets the throwable and the text from exceptionHandler, and the same text is
        // then logged and toasted.
        onFailure(e, e.exceptionHandler())
        Logger.e(e.exceptionHandler())
        ToastUtils.showLongToastSafe(e.exceptionHandler())

    }

    override fun onNext(t: BaseResponse<T>?) {
        dismissLoadingDialog()
        t?.let {
            // For example, code 200 with token 5 calls only onSuccess(5), even if data is set.
            // With token null and status set, it calls onSuccessStatus. Otherwise data and msg go
            // to onSuccess. A null code falls into else.
            when (it.code) {
                200 -> {
                    if (t.token != null) {
                        onSuccess(t.token)
                    } else if (t.status != null) {
                        onSuccessStatus(t.status)
                    } else {
                        onSuccess(t.data, it.msg)
                    }
                }
                201 -> onSuccess201(t.data, it.msg)
                202 -> onSuccess202(t.data, it.msg)
                205 -> onSuccess205(t.data, it.msg)
                else -> onFailure(it.msg)
            }
        } ?: onFailure("服务器处理请求出错")
    }

    private fun onFailure(message: String?) {
        // Toasts first, then hands the message to the abstract onFailure with a null throwable.
        ToastUtils.showLongToastSafe(message)
        onFailure(null, message)
    }

    abstract fun onSuccess(t: T?, msg: String?)
    abstract fun onFailure(e: Throwable?, errorMsg: String?)

    open fun onSuccess201(t: T?, msg: String?) {
    }

    open fun onSuccess202(t: T?, msg: String?) {
    }

    open fun onSuccess205(t: T?, msg: String?) {
    }

    open fun onSuccess400(t: T?, msg: String?) {
    }

    open fun onSuccess203(t: T?, msg: String?) {
    }

    open fun onSuccess(token: Int?) {
    }

    open fun onSuccessStatus(status: String?) {
    }

    private fun showLoadingDialog() {
        val view = View.inflate(mContext, R.layout.dialog_loading, null)
        loadingDialog = CustomDialog.Builder(mContext)
                .setView(view)
                .setTouchOutside(false)
                .setCancel(false)
                .setItemWidth(0.76f)
                .setDialogGravity(Gravity.CENTER)
                .build()
        loadingDialog?.show()
    }

    open fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The dialog is dismissed and released only if it is showing.
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

}
