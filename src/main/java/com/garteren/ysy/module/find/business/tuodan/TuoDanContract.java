/*
 * Defines the view and presenter pair for the TuoDan screen: the presenter takes request
 * parameters as a string-keyed map, and the view receives a TuoDanBean or an error code and
 * message.
 */
package com.garteren.ysy.module.find.business.tuodan;

import com.garteren.ysy.module.find.bean.TuoDanBean;
import com.rayhahah.rbase.base.IRBaseView;

import java.util.Map;

public class TuoDanContract {
    public interface IHomeView extends IRBaseView {
        void setHomeData(TuoDanBean data);
        void showError(int errorCode, String msg);
    }

    public interface IHomePresenter {
        void requestHomeData(Map<String, Object> map);
    }
}
