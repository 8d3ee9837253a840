/*
 * Defines the view and presenter pair for the order list: the presenter loads one page for a user
 * id, and the view receives a MyOrderBean or an error.
 */
package com.garteren.ysy.module.find.business.myblind;

import com.garteren.ysy.module.mine.bean.MyOrderBean;
import com.rayhahah.rbase.base.IRBaseView;

public class MyblindContract {
    public interface IHomeView extends IRBaseView {
        void setHomeData(MyOrderBean data);
        void showError(int errorCode, String msg);
    }

    public interface IHomePresenter {
        void requestHomeData(int page, int userId);
    }
}
