/*
 * Each request is built by one of three API factories and handed to the generic send. send
 * subscribes with a reply handler and turns any thrown error into showError with code -1. The
 * handlers treat the reply code differently. Loading the dynamic, liking it and adding a comment
 * pass on only code 200 and show anything else as an error. A failed gift list is dropped
 * silently. Comments, comment likes and rewards reach the view whatever their code.
 */
package com.garteren.ysy.module.circle.business.dydetail;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.DyCommenBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.find.api.AppointApiFactory;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.rayhahah.rbase.base.RBasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Sends the detail screen's requests. A reply that is not code 200 is shown as its message
 * (showError), except a reward's, which the view reads whole (202: balance too low).
 */
public class DyDetailPresenter extends RBasePresenter<DyDetailContract.IHomeView> implements DyDetailContract.IHomePresenter {

    public DyDetailPresenter(DyDetailContract.IHomeView view) {
        super(view);
    }

    @Override
    public void requestHomeData(String did, String uid) {
        send(CircleApiFactory.getDyDetail(did, uid), new Consumer<DyDetailBean>() {
            @Override
            public void accept(DyDetailBean bean) {
                if (bean.getCode() == 200) {
                    mView.setHomeData(bean);
                } else {
                    mView.showError(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    @Override
    public void requestCommentData(Map<String, Object> map) {
        send(CircleTwoApiFactory.getDyComment(map), new Consumer<DyCommenBean>() {
            @Override
            public void accept(DyCommenBean bean) {
                // No code check. The comment page reaches the view even when the reply reports a
                // failure.
                mView.setCommentData(bean);
            }
        });
    }

    @Override
    public void getAllGifts() {
        send(AppointApiFactory.getAllGifts(), new Consumer<GiftPopBean>() {
            @Override
            public void accept(GiftPopBean bean) {
                // A non-200 gift list is dropped with no callback at all. The view keeps whatever
                // gift list it already had, or none.
                if (bean.getCode() == 200) {
                    mView.setGifts(bean);
                }
            }
        });
    }

    @Override
    public void dyDetailZan(String did, String uid, String otherUid, int type) {
        send(CircleApiFactory.dyLike(did, uid, otherUid, type), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                if (response.code == 200) {
                    // zanResult carries no reply data, so the view has to update the like count
                    // and state itself.
                    mView.zanResult();
                } else {
                    mView.showError(response.code, response.msg);
                }
            }
        });
    }

    @Override
    public void commenZan(String did, String uid, final int type, int cid, String commentUid) {
        send(CircleApiFactory.dyLikeOrNot(did, uid, type, cid, commentUid), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                mView.commantZanResult(response, type);
            }
        });
    }

    @Override
    public void addFirComment(String did, String uid, String text) {
        send(CircleApiFactory.addDyComment(did, uid, text), new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                if (response.code == 200) {
                    mView.addFirCallBack(response);
                } else {
                    mView.showError(response.code, response.msg);
                }
            }
        });
    }

    @Override
    public void dyReward(String uid, String type, String did, int gid, int nums) {
        send(CircleApiFactory.dynamicReward(uid, type, did, gid, nums), new Consumer<GiftSendResponse>() {
            @Override
            public void accept(GiftSendResponse response) {
                // Passed on whole so the view can tell a low balance apart from success by the
                // code.
                mView.rewardSuc(response);
            }
        });
    }

    /**
     * Generic over the reply type, so every request here shares one error path. A thrown error
     * reaches the view as code -1 with the throwable's text, never as a server code.
     */
    private <T> void send(Observable<T> request, Consumer<T> onReply) {
        request.subscribe(onReply, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mView.showError(-1, throwable.toString());
            }
        });
    }
}
