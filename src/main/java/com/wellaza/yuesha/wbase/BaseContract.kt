/*
 * A marker for views, and a presenter attached to and detached from one.
 */
package com.wellaza.yuesha.wbase

/**
 * The MVP contracts of the Kotlin screens.
 */
interface BaseContract {
    interface BaseView

    interface BasePresenter<T> {
        fun attachView(v: T)
        fun detachView()
    }
}
