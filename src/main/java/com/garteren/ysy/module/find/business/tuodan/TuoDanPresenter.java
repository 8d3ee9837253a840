/*
 * Sends the caller's form map to FoundApiFactory.getTuodanList and reports back through the view.
 * Code 200 passes the whole bean to setHomeData, and any other code goes to showError with the
 * server's code and msg. A thrown error goes to showError with code 0 and the Throwable's text.
 */
package com.garteren.ysy.module.find.business.tuodan;

import com.garteren.ysy.module.find.api.FoundApiFactory;
import com.garteren.ysy.module.find.bean.TuoDanBean;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the blind-date services and hands them (or the error) to the view.
 */
public class TuoDanPresenter extends RBasePresenter<TuoDanContract.IHomeView> implements TuoDanContract.IHomePresenter {
    /**
     * Every subscription is added here so unSubscribe can dispose of them together. clear() leaves
     * the container usable, so a later requestHomeData still works.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public TuoDanPresenter(TuoDanContract.IHomeView view) {
        super(view);
    }

    @Override
    public void requestHomeData(Map<String, Object> map) {
        mDisposables.add(FoundApiFactory.getTuodanList(map).subscribe(new Consumer<TuoDanBean>() {
            @Override
            public void accept(TuoDanBean bean) throws Exception {
                if (bean.getCode() == 200) {
                    mView.setHomeData(bean);
                } else {
                    mView.showError(bean.getCode(), bean.getMsg());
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
        mDisposables.clear();
    }
}
