/*
 * Pairs each detail-screen request with the view callback that carries its answer, and sends every
 * failure to showError. DyDetailPresenter implements the presenter side. Which callbacks see
 * non-200 replies depends on the presenter, not on this contract.
 */
package com.garteren.ysy.module.circle.business.dydetail;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.garteren.ysy.module.circletwo.bean.DyCommenBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.rayhahah.rbase.base.IRBaseView;

import java.util.Map;

/**
 * View-presenter pair of a dynamic's detail: the dynamic, its comments, likes, comments and
 * rewards.
 */
public class DyDetailContract {

    public interface IHomePresenter {
        void requestHomeData(String did, String uid);

        /**
         * map: uid, d_id and page.
         */
        void requestCommentData(Map<String, Object> map);

        void getAllGifts();

        /**
         * type 1 likes the dynamic, 2 takes the like back.
         */
        void dyDetailZan(String did, String uid, String otherUid, int type);

        /**
         * type 1 likes the comment cid, 2 takes the like back.
         */
        void commenZan(String did, String uid, int type, int cid, String commentUid);

        void addFirComment(String did, String uid, String text);

        /**
         * type is a String here, while the like calls take an int. It is passed through unchanged
         * to dynamicReward.
         */
        void dyReward(String uid, String type, String did, int gid, int nums);
    }

    public interface IHomeView extends IRBaseView {
        void showError(int errorCode, String msg);

        void setHomeData(DyDetailBean dyDetailBean);

        void setCommentData(DyCommenBean dyDetailBean);

        void addFirCallBack(SimpleResponse response);

        void setGifts(GiftPopBean giftPopBean);

        /**
         * Carries no reply. It is only called after a like or unlike came back with code 200.
         */
        void zanResult();

        /**
         * Gets the reply whatever its code, together with the type that was sent, so the view
         * knows whether the request was a like or an unlike.
         */
        void commantZanResult(SimpleResponse response, int type);

        /**
         * Called for every reward reply, success or not, so the view must read its code.
         */
        void rewardSuc(GiftSendResponse response);
    }
}
