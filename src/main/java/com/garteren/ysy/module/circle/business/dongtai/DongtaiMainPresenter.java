/*
 * Each public method builds one request through CircleApiFactory and hands it to send. send
 * subscribes with the given reply handler and routes any error to showError. Replies are forwarded
 * whole whatever their code, so the view must check the code itself. The presenter keeps no state
 * of its own beyond the view it was built with.
 */
package com.garteren.ysy.module.circle.business.dongtai;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.rayhahah.rbase.base.RBasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Sends the feed's like and delete requests and hands each reply to the view; a failed request
 * reaches showError with code -1.
 */
public class DongtaiMainPresenter extends RBasePresenter<DongtaiMainContract.IHomeView> implements DongtaiMainContract.IHomePresenter {

    public DongtaiMainPresenter(DongtaiMainContract.IHomeView view) {
        super(view);
    }

    @Override
    public void dyListZan(String did, String uid, String otherUid, int type) {
        // Forwards the reply whole. The view decides from its code whether the like or unlike took
        // effect.
        send(CircleApiFactory.dyLike(did, uid, otherUid, type), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                mView.dyListZanResult(response);
            }
        });
    }

    @Override
    public void dyDetelt(String did, String uid) {
        send(CircleApiFactory.deleteDy(did, uid), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                mView.deteleDy(response);
            }
        });
    }

    @Override
    public void travelDetelt(String did, String uid) {
        send(CircleApiFactory.deleteTravel(did, uid), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                mView.deteleTravelRes(response);
            }
        });
    }

    /**
     * Shared by all three requests so they fail the same way. Supplying an error consumer keeps
     * RxJava from treating the error as unhandled, and the throwable reaches the view as code -1
     * with its text.
     */
    private void send(Observable<SimpleResponse> request, Consumer<SimpleResponse> onReply) {
        request.subscribe(onReply, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mView.showError(-1, throwable.toString());
            }
        });
    }
}
