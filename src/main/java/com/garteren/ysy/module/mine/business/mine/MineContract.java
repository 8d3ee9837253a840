package com.garteren.ysy.module.mine.business.mine;

import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.rayhahah.rbase.base.IRBaseView;

/**
 * 定义View和Presener
 */

public class MineContract {

    /**
     * Implemented by the "mine" screen; setUserData receives a LoginBean, and showError receives
     * an error code with its message.
     */
    public interface IMineView extends IRBaseView {

        /**
         * 设置用户数据
         *
         * @param data
         */
        void setUserData(LoginBean data);

        /**
         * showError
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void showError(int errorCode, String errorMsg);
    }

    /**
     * The uid passed to requestUserData picks the user whose data gets loaded.
     */
    public interface IUserPresenter {

        /**
         * 请求用户数据
         *
         * @param uid
         */
        void requestUserData(String uid);

    }
}
