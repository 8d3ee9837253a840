/*
 * Declares the calls the feed screen makes and the callbacks it gets back. The presenter side
 * holds only the like and delete requests. The view also has four setters for home, friend and
 * further-page data, which DongtaiMainPresenter never calls.
 */
package com.garteren.ysy.module.circle.business.dongtai;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.rayhahah.rbase.base.IRBaseView;

/**
 * View-presenter pair of the dynamics feed: liking a row, deleting one's own dynamic or trip.
 */
public class DongtaiMainContract {

    public interface IHomePresenter {
        /**
         * type 1 likes the dynamic d_id of the user otherUid, 2 takes the like back.
         */
        void dyListZan(String did, String uid, String otherUid, int type);

        /**
         * Deletes the dynamic did for user uid. The reply goes to deteleDy.
         */
        void dyDetelt(String did, String uid);

        /**
         * Same as dyDetelt, but for a trip. The reply goes to deteleTravelRes instead.
         */
        void travelDetelt(String did, String uid);
    }

    public interface IHomeView extends IRBaseView {
        void setHomeData(DyMainListBean data);

        void setFriendData(DyMainListBean data);

        void setMoreData(DyMainListBean data);

        void setMoreFriendData(DyMainListBean data);

        void deteleDy(SimpleResponse simpleResponse);

        void deteleTravelRes(SimpleResponse simpleResponse);

        /**
         * DongtaiMainPresenter only ever passes -1 here, with the throwable's text as msg.
         */
        void showError(int errorCode, String msg);

        void dyListZanResult(SimpleResponse response);
    }
}
