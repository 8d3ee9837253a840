/*
 * Fetches the user record using the uid and the stored token, then hands it to the view. A reply
 * with code 200 goes to setUserData. Any other code goes to showError with that code and the
 * server message, and a failed request goes to showError with code 0 and the throwable's text.
 * Requests are held in mDisposables so unSubscribe can end them.
 */
package com.garteren.ysy.module.mine.business.mine;

import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the Mine tab's user and hands it (or the error) to the view.
 */
public class MinePresenter extends RBasePresenter<MineContract.IMineView> implements MineContract.IUserPresenter {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public MinePresenter(MineContract.IMineView view) {
        super(view);
    }

    @Override
    public void requestUserData(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token_key", SPUtils.INSTANCE.getToken());
        mDisposables.add(MineApiFactory.getUserData(map).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Exception {
                if (loginBean.getCode() == 200) {
                    mView.setUserData(loginBean);
                } else {
                    mView.showError(loginBean.getCode(), loginBean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showError(0, throwable.toString());
            }
        }));
    }

    /** Ends the request under way (the view is going). */
    public void unSubscribe() {
        // clear disposes the held requests but keeps the container usable, so requestUserData can
        // still be called afterwards.
        mDisposables.clear();
    }
}
