/*
 * Presenter for an IAskView that passes the view to RBasePresenter and adds no behaviour.
 */
package com.garteren.ysy.module.home.business.sading;

import com.rayhahah.rbase.base.RBasePresenter;

public class AskPresenter extends RBasePresenter<AskContract.IAskView> {
    public AskPresenter(AskContract.IAskView mMvpView) {
        super(mMvpView);
    }
}
