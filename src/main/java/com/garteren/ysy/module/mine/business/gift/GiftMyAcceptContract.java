/*
 * Pairs a presenter that requests gift-box data for a user id and a type string with a view that
 * receives a GiftBoxBean or an error code and message.
 */
package com.garteren.ysy.module.mine.business.gift;

import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.rayhahah.rbase.base.IRBaseView;

public class GiftMyAcceptContract {

    public interface IHomePresenter {
        void requestHomeData(String uid,String type);
    }

    public interface IHomeView extends IRBaseView {
        void setHomeData(GiftBoxBean homeBeans);

        void showError(int errorCode, String msg);
    }
}
