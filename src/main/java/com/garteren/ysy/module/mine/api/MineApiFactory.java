/*
 * Static entry point for profile, social, invitation, points and verification calls. Each method
 * builds a MineService from ApiClient for the fixed base URL, calls the matching endpoint, and
 * composes the result with RxSchedulers.ioMain(), so every call shares one threading setup.
 * Parameters pass through untouched, so the keys in each map must match the form field or part
 * names the endpoint expects. Retrofit observables are cold: nothing is sent until a caller
 * subscribes, and subscribing twice sends the request twice.
 */
package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.mine.bean.ChangeHeadBean;
import com.garteren.ysy.net.ApiClient;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.garteren.ysy.module.mine.bean.gift.GiftRecordBean;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.mine.bean.AwardEntity;
import com.garteren.ysy.module.mine.bean.AwardListEntity;
import com.garteren.ysy.module.mine.bean.HomepageListBean;
import com.garteren.ysy.module.mine.bean.InvitationDetailListEntity;
import com.garteren.ysy.module.mine.bean.MyCouponBean;
import com.garteren.ysy.module.mine.bean.PingListBean;
import com.garteren.ysy.module.mine.bean.ScoreBean;
import com.garteren.ysy.module.mine.bean.SearchCloseBean;
import com.garteren.ysy.module.mine.bean.TaskBean;
import com.garteren.ysy.module.mine.bean.UserInviteListEntity;
import com.garteren.ysy.module.mine.bean.car.MyCarBean;
import com.garteren.ysy.module.mine.bean.invite.InviteUserEntity;
import okhttp3.RequestBody;


public class MineApiFactory {

    /**
     * All paths in MineService are relative to this base, which ends with a slash as Retrofit
     * requires for relative paths.
     */
    private static final String baseUrl = "http://api.service.example/api/";

    /**
     * Every method below calls this afresh, so no service object is kept in this class.
     */
    private static MineService service() {
        return ApiClient.get(baseUrl).create(MineService.class);
    }

    public static Observable<CloseEachBean> getCloseTwo(Map<String, Object> map) {
        return service().getCloseTwo(map).compose(RxSchedulers.<CloseEachBean>ioMain());
    }

    public static Observable<SearchShareBean> searchShare(Map<String, Object> map) {
        return service().searchShare(map).compose(RxSchedulers.<SearchShareBean>ioMain());
    }

    public static Observable<SimpleResponse> share(Map<String, Object> map) {
        return service().share(map).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Each subscription sends a fresh request, so retrying or resubscribing repeats the visit the
     * service records.
     */
    public static Observable<CardDetailTwoBean> getOtherInfo(Map<String, Object> params) {
        return service().getOtherInfo(params).compose(RxSchedulers.<CardDetailTwoBean>ioMain());
    }

    /**
     * A second subscription sends a second gift request, because nothing here guards against
     * repeats.
     */
    public static Observable<SimpleResponse> sendGiftToLook(Map<String, Object> params) {
        return service().sendGiftToLook(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Sends uid and other_uid as two form fields. A null argument is left out of the form rather
     * than sent empty.
     */
    public static Observable<SimpleResponse> inviteToPic(String uid, String otherUid) {
        return service().inviteToPic(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> report(Map<String, Object> params) {
        return service().report(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Multipart: every map key becomes a part name and its RequestBody the part's content. The
     * file must therefore sit under the key the endpoint reads.
     */
    public static Observable<SimpleResponse> uploadVideo(Map<String, RequestBody> params) {
        return service().uploadVideo(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> appendInfo(Map<String, Object> params) {
        return service().appendInfo(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Has the same multipart shape as uploadVideo, but the reply is parsed as ChangeHeadBean
     * rather than SimpleResponse.
     */
    public static Observable<ChangeHeadBean> changeHead(Map<String, RequestBody> params) {
        return service().changeHead(params).compose(RxSchedulers.<ChangeHeadBean>ioMain());
    }

    /**
     * type goes through unchecked, so a value other than those MineService lists still reaches the
     * server.
     */
    public static Observable<SimpleResponse> getUserLike(String uid, String otherId, int type) {
        return service().getUserLike(uid, otherId, type).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * tid is the id of the post and type picks its kind; both are ints sent as form fields.
     */
    public static Observable<SimpleResponse> ping(String uid, int tid, int type) {
        return service().ping(uid, tid, type).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * page is sent as given, so the caller keeps the page count. tokenKey travels with the request
     * as token_key.
     */
    public static Observable<DyMainListBean> getPersonalDynamic(String uid, String tokenKey, String otherId, int page) {
        return service().getPersonalDynamic(uid, tokenKey, otherId, page).compose(RxSchedulers.<DyMainListBean>ioMain());
    }

    public static Observable<LoginBean> getUserData(Map<String, Object> params) {
        return service().getUserData(params).compose(RxSchedulers.<LoginBean>ioMain());
    }

    /**
     * Uses the fully qualified MyOrderBean name, because the import list does not include it.
     */
    public static Observable<com.garteren.ysy.module.mine.bean.MyOrderBean> getMyOrder(Map<String, Object> params) {
        return service().getMyOrder(params).compose(RxSchedulers.<com.garteren.ysy.module.mine.bean.MyOrderBean>ioMain());
    }

    public static Observable<MyCouponBean> getMyCoupon(Map<String, Object> params) {
        return service().getMyCoupon(params).compose(RxSchedulers.<MyCouponBean>ioMain());
    }

    /**
     * getAllBlack, getAllPing and getMyLike all parse into PingListBean, so the three lists share
     * one reply shape.
     */
    public static Observable<PingListBean> getAllBlack(Map<String, Object> params) {
        return service().getAllBlack(params).compose(RxSchedulers.<PingListBean>ioMain());
    }

    public static Observable<PingListBean> getAllPing(Map<String, Object> params) {
        return service().getAllPing(params).compose(RxSchedulers.<PingListBean>ioMain());
    }

    public static Observable<PingListBean> getMyLike(Map<String, Object> params) {
        return service().getMyLike(params).compose(RxSchedulers.<PingListBean>ioMain());
    }

    /**
     * earningsDetailList and getIntegralList both parse into InvitationDetailListEntity, so
     * earnings and points records share one entry shape.
     */
    public static Observable<InvitationDetailListEntity> earningsDetailList(Map<String, Object> params) {
        return service().earningsDetailList(params).compose(RxSchedulers.<InvitationDetailListEntity>ioMain());
    }

    public static Observable<AwardEntity> earningsDetail(Map<String, Object> params) {
        return service().earningsDetail(params).compose(RxSchedulers.<AwardEntity>ioMain());
    }

    public static Observable<InviteUserEntity> awardData(Map<String, Object> params) {
        return service().awardData(params).compose(RxSchedulers.<InviteUserEntity>ioMain());
    }

    /**
     * AwardListEntity's entries are the ones AutoPollAdapter cycles through in its endless list.
     */
    public static Observable<AwardListEntity> awardList(Map<String, Object> params) {
        return service().awardList(params).compose(RxSchedulers.<AwardListEntity>ioMain());
    }

    public static Observable<UserInviteListEntity> awardDataList(Map<String, Object> params) {
        return service().awardDataList(params).compose(RxSchedulers.<UserInviteListEntity>ioMain());
    }

    public static Observable<ScoreBean> getScore(Map<String, Object> params) {
        return service().getScore(params).compose(RxSchedulers.<ScoreBean>ioMain());
    }

    public static Observable<TaskBean> getTask(Map<String, Object> params) {
        return service().getTask(params).compose(RxSchedulers.<TaskBean>ioMain());
    }

    /**
     * Takes only uid, unlike the other points calls, which take a map.
     */
    public static Observable<SimpleResponse> getUserIntegralCheckIn(String uid) {
        return service().getUserIntegralCheckIn(uid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<MyCarBean> getMyCar(Map<String, Object> params) {
        return service().getMyCar(params).compose(RxSchedulers.<MyCarBean>ioMain());
    }

    /**
     * carAuth and realNameAuth are multipart, like uploadVideo, so their maps carry RequestBody
     * parts, not plain values.
     */
    public static Observable<SimpleResponse> carAuth(Map<String, RequestBody> params) {
        return service().carAuth(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> getAuthState(Map<String, Object> params) {
        return service().getAuthState(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> realNameAuth(Map<String, RequestBody> params) {
        return service().realNameAuth(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> setPayPassword(Map<String, Object> params) {
        return service().setPayPassword(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * type is a String here, so the values MineService gives are passed as "1" or "2", not as
     * ints.
     */
    public static Observable<GiftBoxBean> getGiftBox(String uid, String type) {
        return service().getGiftBox(uid, type).compose(RxSchedulers.<GiftBoxBean>ioMain());
    }

    public static Observable<GiftRecordBean> getGiftRecord(String uid, String type) {
        return service().getGiftRecord(uid, type).compose(RxSchedulers.<GiftRecordBean>ioMain());
    }

    public static Observable<SearchCloseBean> searchClose(Map<String, Object> params) {
        return service().searchClose(params).compose(RxSchedulers.<SearchCloseBean>ioMain());
    }

    public static Observable<InvitationDetailListEntity> getIntegralList(Map<String, Object> params) {
        return service().getIntegralList(params).compose(RxSchedulers.<InvitationDetailListEntity>ioMain());
    }

    /**
     * Reuses SimpleResponse, so the score comes back in that generic reply rather than in a
     * dedicated bean.
     */
    public static Observable<SimpleResponse> getCredit(Map<String, Object> params) {
        return service().getCredit(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<HomepageListBean> getHomepageList(Map<String, Object> params) {
        return service().getHomepageList(params).compose(RxSchedulers.<HomepageListBean>ioMain());
    }
}
