/*
 * Builds a form map of page and uid, requests MineApiFactory.getMyOrder and routes the reply. Code
 * 200 goes to setHomeData, and any other code or a thrown error goes to showError.
 */
package com.garteren.ysy.module.find.business.myblind;

import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.MyOrderBean;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Loads a page of the user's orders and hands it (or the error) to the view.
 */
public class MyblindPresenter extends RBasePresenter<MyblindContract.IHomeView> implements MyblindContract.IHomePresenter {
    public MyblindPresenter(MyblindContract.IHomeView view) {
        super(view);
    }

    @Override
    public void requestHomeData(int page, int userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("uid", userId);
        MineApiFactory.getMyOrder(map).subscribe(new Consumer<MyOrderBean>() {
            @Override
            public void accept(MyOrderBean bean) throws Exception {
                // Only 200 counts as success, and the view then gets the whole bean, not just its
                // data.
                if (bean.getCode() == 200) {
                    mView.setHomeData(bean);
                } else {
                    mView.showError(bean.getCode(), bean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Code 0 marks a failure with no server reply; the message is the Throwable's
                // toString.
                mView.showError(0, throwable.toString());
            }
        });
    }
}
