/*
 * Pairs a presenter that requests data by token and integer type with a view that receives a
 * GiftAcceptBean or an error code and message.
 */
package com.garteren.ysy.module.mine.business.gift;

import com.garteren.ysy.module.mine.bean.GiftAcceptBean;
import com.rayhahah.rbase.base.IRBaseView;

public class GiftMySendContract {

    public interface IHomePresenter {
        void requestHomeData(String token, int type);
    }

    public interface IHomeView extends IRBaseView {
        void setHomeData(GiftAcceptBean homeBeans);

        void showError(int errorCode, String msg);
    }
}
