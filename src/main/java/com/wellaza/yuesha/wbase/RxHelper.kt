/*
 * Gives every BaseResponse observable the same threading through one transformer applied with
 * compose(); observeOn affects what follows it, so operators added after compose() also run on the
 * main thread.
 */
package com.wellaza.yuesha.wbase

import com.garteren.ysy.wbase.BaseResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxHelper {

    /**
     * The request runs on an IO thread and its reply reaches the observer on the main thread.
     */
    fun <T> applySchedulers(): Observable.Transformer<BaseResponse<T>, BaseResponse<T>> {
        return Observable.Transformer { observable ->
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
