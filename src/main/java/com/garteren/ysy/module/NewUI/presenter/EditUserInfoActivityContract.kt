/*
 * Declares the presenter and view pair for editing user info. Three read requests take vararg
 * string queries, while setInformation takes a map of named okhttp RequestBody parts.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.wellaza.yuesha.wbase.BaseContract
import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.InformationBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean

import okhttp3.RequestBody

class EditUserInfoActivityContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getIndustryList(context: Context, vararg query: String)
        fun getPersonalDataList(context: Context, vararg query: String)
        fun getInformation(context: Context, vararg query: String)
        /**
         * Unlike the getters, this sends form parts keyed by name, and its view callback carries
         * no payload.
         */
        fun setInformation(context: Context, body: Map<String, RequestBody>)
    }

    interface View : BaseContract.BaseView {
        fun getIndustryListSuccess(data: List<IndustryListBean>)
        fun getPersonalDataListSuccess(data: List<PersonalDataListBean>)
        fun getInformationBeanSuccess(data: InformationBean)
        fun setInformationSuccess()
    }
}
