/*
 * Asks MineApiFactory for the gift box of a user and gift type and passes the reply to the view's
 * setHomeData. A failed request instead reaches showError with code -1 and the throwable's text.
 * It keeps no state of its own beyond the view held by the base class.
 */
package com.garteren.ysy.module.mine.business.gift;

import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.rayhahah.rbase.base.RBasePresenter;

import io.reactivex.functions.Consumer;

/**
 * Loads the gift box, received or sent, for the view.
 */
public class GiftMyAcceptPresenter extends RBasePresenter<GiftMyAcceptContract.IHomeView> implements GiftMyAcceptContract.IHomePresenter {

    public GiftMyAcceptPresenter(GiftMyAcceptContract.IHomeView view) {
        super(view);
    }

    @Override
    public void requestHomeData(String uid, String type) {
        // The subscription is not kept or disposed here, so the reply still reaches mView whenever
        // it arrives.
        MineApiFactory.getGiftBox(uid, type).subscribe(new Consumer<GiftBoxBean>() {
            @Override
            public void accept(GiftBoxBean bean) {
                mView.setHomeData(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mView.showError(-1, throwable.toString());
            }
        });
    }
}
