/*
 * Runs a verification flow. getVerifyNum gates on the attempt count, getVerifyToken fetches a
 * token and starts RPVerify's native flow, and getVerifyResult queries the outcome. Each step
 * reports to mView only on success, and every onFailure is empty.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.garteren.ysy.module.NewUI.bean.VerifyNumBean
import com.garteren.ysy.module.NewUI.bean.VerifyResultBean
import com.garteren.ysy.module.NewUI.bean.VerifyTokenBean
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

import okhttp3.RequestBody

class HeadCertificationActivityImpl : BasePresenter<HeadCertificationActivityContract.View>(), HeadCertificationActivityContract.Presenter<HeadCertificationActivityContract.View> {

    override fun getVerifyNum(context:Context,vararg query: String) {
        addSubscrebe(RequestUtils().getVerifyNum( query,object: BaseObserver<VerifyNumBean>(context,true) {
            override fun onSuccess(result: VerifyNumBean?, successMsg: String?) {
                result?.let {
                    // With fewer than 3 attempts the flow continues, so verify_num 2 calls
                    // getVerifyNumSuccess. At 3 or more, a toast says the daily limit is reached,
                    // and a null result does neither.
                    if (it.verify_num < 3) {
                        mView?.getVerifyNumSuccess()
                    } else {
                        ToastUtils.showSafe("今日认证次数已达上限，明天可重新认证")
                    }
                }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
            }

        }))
    }

    override fun getVerifyToken(context:Context,body: Map<String, RequestBody>) {
        addSubscrebe(RequestUtils().getVerifyToken( body,object: BaseObserver<VerifyTokenBean>(context,true) {
            override fun onSuccess(result: VerifyTokenBean?, successMsg: String?) {
                // When result is null, the token passed here is null as well. onFinish runs once
                // the verification flow reports back.
                RPVerify.startByNative(context, result?.verifyToken, object: RPEventListener() {
                    override fun onFinish(rpResult: RPResult, code: String, msg: String) {
                        if (RPResult.AUDIT_PASS == rpResult) {
                            // Only AUDIT_PASS with a non-null result and bizId reaches the view.
                            // Every other outcome gives no callback.
                            result?.let { it.bizId?.let { mView?.getRPESuccess(it) } }
                        } else if (RPResult.AUDIT_FAIL == rpResult) {
                        } else if (RPResult.AUDIT_NOT == rpResult) {
                        } else {
                        }
                    }
                })
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
            }

        }))
    }

    override fun getVerifyResult(context:Context,vararg query: String) {
        // This request passes false to BaseObserver, where the other requests pass true.
        addSubscrebe(RequestUtils().getVerifyResult( query,object: BaseObserver<VerifyResultBean>(context,false) {
            override fun onFailure(e: Throwable?, errorMsg: String?) {

            }

            override fun onSuccess(t: VerifyResultBean?, successMsg: String?) {
                // The view is told of success even when t is null, because the bean is never read.
                mView?.getVerifyResultSuccess()
            }

        }))
    }

}
