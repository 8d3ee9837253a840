/*
 * Declares the MVP contract for the ask screen, in which the presenter is asked to load ask data
 * and the view receives either a HomeBean or an error number with a message.
 */
package com.garteren.ysy.module.home.business.sading;

import com.garteren.ysy.module.home.bean.HomeBean;
import com.rayhahah.rbase.base.IRBaseView;

public class AskContract {
    public interface IHomePresenter {
        public void requestAskData(int refresh);
    }

    public interface IAskView extends IRBaseView {
        public void setAskData(HomeBean bean);
        public void showError(int errorNum, String msg);
    }
}
