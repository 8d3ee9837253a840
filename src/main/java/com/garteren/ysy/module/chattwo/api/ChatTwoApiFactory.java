/*
 * Wraps each group-chat endpoint in a static call that a screen can subscribe to directly. Every
 * method takes the same steps: get a client for the fixed base address from ApiClient, build the
 * ChatTwoService proxy from it, and call the matching interface method with the caller's arguments
 * unchanged. It then applies RxSchedulers.ioMain() so that every returned stream carries the same
 * scheduling transformer. The only state kept is the base address, so the methods may be called in
 * any order, and each returned Observable sends nothing until it is subscribed.
 */
package com.garteren.ysy.module.chattwo.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.chattwo.bean.ActListBean;
import com.garteren.ysy.module.chattwo.bean.AllGroupBean;
import com.garteren.ysy.module.chattwo.bean.ApplyRecordBean;
import com.garteren.ysy.module.chattwo.bean.GroupDetailBean;
import com.garteren.ysy.module.chattwo.bean.GroupLateBean;
import com.garteren.ysy.module.chattwo.bean.GroupMemBean;
import com.garteren.ysy.module.chattwo.bean.GroupRightBean;
import com.garteren.ysy.module.chattwo.bean.GroupSetBean;
import com.garteren.ysy.module.chattwo.bean.GroupUserInfo;
import com.garteren.ysy.module.chattwo.bean.HomeGroupBean;
import com.garteren.ysy.module.chattwo.bean.RongGroup;
import com.garteren.ysy.module.chattwo.bean.VoteDetailBean;
import com.garteren.ysy.module.chattwo.bean.VoteDetailEndBean;
import com.garteren.ysy.module.chattwo.bean.VoteListBean;
import com.garteren.ysy.module.mine.bean.ChangeHeadBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class ChatTwoApiFactory {

    /**
     * Shared by every method. Retrofit requires a base URL to end in a slash, and because this one
     * does, relative paths such as HomePage/CreateGroup are added after its last segment instead
     * of replacing it.
     */
    private static final String baseUrl = "http://api.chatapp.example/api/";

    /**
     * Sends the map as form fields. Retrofit rejects a null value in a field map, so callers must
     * leave absent entries out rather than put null. Shares its endpoint with creatGroup, which
     * differs only in sending multipart parts.
     */
    public static Observable<SimpleResponse> crea(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .crea(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Multipart twin of crea for the same create endpoint. Each map key becomes a part name, so an
     * image and text fields can go in one request, and the caller builds each RequestBody and
     * picks its media type.
     */
    public static Observable<SimpleResponse> creatGroup(Map<String, RequestBody> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .creatGroup(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<HomeGroupBean> getHomeGroup(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getHomeGroup(params)
                .compose(RxSchedulers.<HomeGroupBean>ioMain());
    }

    public static Observable<SimpleResponse> applyOperate(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .applyOperate(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<AllGroupBean> allGroup(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .allGroup(params)
                .compose(RxSchedulers.<AllGroupBean>ioMain());
    }

    /**
     * The String is sent as the single form field g_id, so getGroupDetail("12") posts g_id=12.
     * getGroupDetailNoBg sends the same field to a different endpoint, and both parse into
     * GroupDetailBean.
     */
    public static Observable<GroupDetailBean> getGroupDetail(String params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getGroupDetail(params)
                .compose(RxSchedulers.<GroupDetailBean>ioMain());
    }

    public static Observable<GroupDetailBean> getGroupDetailNoBg(String params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getGroupDetailNoBg(params)
                .compose(RxSchedulers.<GroupDetailBean>ioMain());
    }

    /**
     * Takes the group id as an int, unlike the detail calls. Form encoding turns it into text, so
     * 12 here and "12" there give the same g_id=12 field.
     */
    public static Observable<GroupMemBean> getGroupMem(int params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getGroupMem(params)
                .compose(RxSchedulers.<GroupMemBean>ioMain());
    }

    /**
     * Its reply is parsed as ChangeHeadBean, a type from the mine module, rather than as
     * SimpleResponse like the other write calls.
     */
    public static Observable<ChangeHeadBean> groupApply(Map<String, Object> map) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .groupApply(map)
                .compose(RxSchedulers.<ChangeHeadBean>ioMain());
    }

    /**
     * Sends g_id then uid, the same pair used by quitGroup, breakGroup, getGroupSetlist and
     * getGroupRight.
     */
    public static Observable<ApplyRecordBean> groupApplyRecord(int params, String uid) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .groupApplyRecord(params, uid)
                .compose(RxSchedulers.<ApplyRecordBean>ioMain());
    }

    public static Observable<GroupLateBean> getLaterVote(Map<String, Object> params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getLaterVote(params)
                .compose(RxSchedulers.<GroupLateBean>ioMain());
    }

    /**
     * setJoinAuth, changeGroupNote, changeGroupNick and changeNoDisturb pass the caller's map
     * through untouched, so the field names each endpoint expects are chosen by the caller, not
     * here.
     */
    public static Observable<SimpleResponse> setJoinAuth(Map<String, Object> params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .setJoinAuth(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> changeGroupNote(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .changeGroupNote(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> changeGroupNick(Map<String, Object> params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .changeGroupNick(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> changeNoDisturb(Map<String, Object> params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .changeNoDisturb(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Multipart like creatGroup and publishVote, so an image can go as one RequestBody part next
     * to text parts keyed by field name.
     */
    public static Observable<SimpleResponse> changeGroupBg(Map<String, RequestBody> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .changeGroupBg(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> publishVote(Map<String, RequestBody> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .publishVote(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * quitGroup and breakGroup send identical fields to different routes, so swapping the two
     * calls changes which server action runs.
     */
    public static Observable<SimpleResponse> quitGroup(int params, String uid) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .quitGroup(params, uid)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> breakGroup(int params, String uid) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .breakGroup(params, uid)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Identifies the group by the group_num field, not g_id, so the String passed in must be that
     * value rather than a group id.
     */
    public static Observable<RongGroup> getRongGroup(String params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getRongGroup(params)
                .compose(RxSchedulers.<RongGroup>ioMain());
    }

    public static Observable<GroupSetBean> getGroupSetlist(int params, String uid) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getGroupSetlist(params, uid)
                .compose(RxSchedulers.<GroupSetBean>ioMain());
    }

    public static Observable<VoteListBean> getVoteList(Map<String, Object> params) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getVoteList(params)
                .compose(RxSchedulers.<VoteListBean>ioMain());
    }

    public static Observable<GroupUserInfo> getGroupuser(Map<String, Object> params){
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getGroupuser(params)
                .compose(RxSchedulers.<GroupUserInfo>ioMain());
    }


    /**
     * Takes uid before vid, the reverse of the g_id-first calls. getVoteDetailEnd takes the same
     * pair but calls a separate endpoint and returns VoteDetailEndBean.
     */
    public static Observable<VoteDetailBean> getVoteDetail(String uid, int vid) {
        return ApiClient.get(baseUrl)
                .create(ChatTwoService.class)
                .getVoteDetail(uid, vid)
                .compose(RxSchedulers.<VoteDetailBean>ioMain());
    }

    public static Observable<VoteDetailEndBean> getVoteDetailEnd(String uid, int vid) {
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .getVoteDetailEnd(uid, vid)
                .compose(RxSchedulers.<VoteDetailEndBean>ioMain());
    }

    public static Observable<SimpleResponse> voteSend(Map<String, Object> params) {
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .voteSend(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * gid is an int and uid a String, so a call with the two swapped does not compile.
     */
    public static Observable<GroupRightBean> getGroupRight(int gid,String uid) {
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .getGroupRight(gid,uid)
                .compose(RxSchedulers.<GroupRightBean>ioMain());
    }

    public static Observable<SimpleResponse> publishAct(Map<String, RequestBody> params) {
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .publishAct(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<ActListBean> getActList(Map<String, Object> params) {
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .getActList(params)
                .compose(RxSchedulers.<ActListBean>ioMain());
    }


    /**
     * groupInvite, groupSetManager, kickOut and shutUp are form posts returning SimpleResponse,
     * and the member and group identifiers they need travel only inside the caller's map.
     */
    public static Observable<SimpleResponse> groupInvite(Map<String, Object> params){
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .groupInvite(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> groupSetManager(Map<String, Object> params){
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .groupSetManager(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> kickOut(Map<String, Object> params){
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .kickOut(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> shutUp(Map<String, Object> params){
        return ApiClient.get(baseUrl).create(ChatTwoService.class)
                .shutUp(params)
                .compose(RxSchedulers.<SimpleResponse>ioMain());
    }

}
