/*
 * Implements the user-info presenter. Each method builds a RequestUtils request with a
 * BaseObserver and registers it through addSubscrebe. The observer's onSuccess forwards results to
 * mView. All four onFailure handlers are empty, so errors never reach the view from here.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.InformationBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

import okhttp3.RequestBody

class EditUserInfoActivityImpl : BasePresenter<EditUserInfoActivityContract.View>(), EditUserInfoActivityContract.Presenter<EditUserInfoActivityContract.View> {
    /**
     * The map goes unchanged to RequestUtils.setInformation, and the observer expects a String
     * result, which onSuccess never reads.
     */
    override fun setInformation(context: Context, body: Map<String, RequestBody>) {
        addSubscrebe(
            RequestUtils().setInformation(
                body,
                object : BaseObserver<String>(context, true) {
                    override fun onSuccess(result: String?, successMsg: String?) {
                        // This is called without checking result, so a null reply still counts as
                        // saved.
                        mView?.setInformationSuccess()
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                    }
                })
        )
    }

    override fun getInformation(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getInformation(
                query,
                object : BaseObserver<InformationBean>(context, true) {
                    override fun onSuccess(result: InformationBean?, successMsg: String?) {
                        // A null InformationBean is dropped silently, so the view is only called
                        // with a non-null value, matching its parameter type.
                        result?.let { mView?.getInformationBeanSuccess(it) }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                    }
                })
        )
    }

    override fun getPersonalDataList(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getPersonalDataList(
                query,
                object : BaseObserver<List<PersonalDataListBean>>(context, true) {
                    override fun onSuccess(result: List<PersonalDataListBean>?, successMsg: String?) {
                        // Only a null list is dropped. A reply with zero entries still calls
                        // getPersonalDataListSuccess with an empty list.
                        result?.let { mView?.getPersonalDataListSuccess(it) }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                    }
                })
        )
    }

    override fun getIndustryList(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getIndustryList(
                query,
                object : BaseObserver<List<IndustryListBean>>(context, true) {
                    override fun onSuccess(result: List<IndustryListBean>?, successMsg: String?) {
                        // The same rule holds here: null is skipped and empty lists pass through
                        // to the view.
                        result?.let { mView?.getIndustryListSuccess(it) }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                    }
                })
        )
    }
}
