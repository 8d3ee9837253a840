/*
 * Presenter that fetches wallet data and writes the two amounts straight into the view's
 * TextViews, so the view only supplies its widgets and the presenter decides what text they show.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import com.garteren.ysy.module.NewUI.bean.MyWalletBean
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

class MyWalletActivityImpl : BasePresenter<MyWalletActivityContract.View>(),
    MyWalletActivityContract.Presenter<MyWalletActivityContract.View> {
    override fun getMyWallet(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getMyWallet(
                query,
                object : BaseObserver<MyWalletBean>(context, true) {
                    override fun onSuccess(t: MyWalletBean?, successMsg: String?) {
                        // A null body or field assigns null text, which a TextView shows as empty;
                        // an absent view skips both writes.
                        mView?.tvForwardAmount()?.text=t?.forward_amount
                        mView?.tvAmount()?.text=t?.amount
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {

                    }

                })
        )
    }

}
