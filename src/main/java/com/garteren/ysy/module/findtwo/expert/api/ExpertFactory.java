/*
 * Static entry points for the expert module's server calls. Every method asks ApiClient for a
 * client at one shared base address, creates an ExpertService proxy from it, calls the service
 * method of the same name with its arguments as given, and returns that Observable after composing
 * it with RxSchedulers.ioMain(). No state is kept between calls, because each call builds its own
 * proxy. Map-based methods forward caller-built maps whose keys must already match the server's
 * field or part names, since nothing here checks them.
 */
package com.garteren.ysy.module.findtwo.expert.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.module.findtwo.bean.ExperTopBean;
import com.garteren.ysy.module.findtwo.bean.StartExpertBean;
import com.garteren.ysy.module.findtwo.expert.bean.ChatResponseBean;
import com.garteren.ysy.module.findtwo.expert.bean.ChatStateBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertAllRate;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertDetailBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertEditBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertListBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertVoiceBean;
import com.garteren.ysy.module.findtwo.expert.bean.UnReadBean;
import com.garteren.ysy.module.findtwo.expert.bean.UserChatBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds no fields and is used only through its static methods. The base address is written out in
 * every method, so moving the API means editing each one. The relative paths in ExpertService
 * resolve beneath it because it ends with a slash.
 */
public class ExpertFactory {
    /**
     * The map is sent as form-encoded fields. A null key or value in it makes the request fail to
     * build rather than skipping that entry.
     */
    public static Observable<SimpleResponse> expertRate(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertRate(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * Each map entry becomes one multipart part named by its key, so callers must wrap text and
     * file values as RequestBody first. expertEdit, appendAuth and changeAuth below take the same
     * shape.
     */
    public static Observable<SimpleResponse> expertAuth(Map<String, RequestBody> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertAuth(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * Overloaded with the String form below. A map of RequestBody parts selects the multipart
     * update, while a plain uid selects the GET that loads the current data set, so the argument
     * type alone decides which endpoint is hit.
     */
    public static Observable<SimpleResponse> expertEdit(Map<String, RequestBody> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertEdit(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<ExpertEditBean> expertEdit(String uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertEdit(uid).compose(RxSchedulers.ioMain());
    }

    /**
     * page is a primitive int, so it is always sent, and zero or negative values go to the server
     * unchanged.
     */
    public static Observable<ExpertListBean> getExperList(int page) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getExperList(page).compose(RxSchedulers.ioMain());
    }

    /**
     * The argument named page is forwarded as the e_id query value. A null value leaves that
     * parameter out of the URL.
     */
    public static Observable<ExpertDetailBean> getExpertDetail(String page) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getExpertDetail(page).compose(RxSchedulers.ioMain());
    }

    /**
     * Here page becomes the uid query value, and the reply is parsed as ExpertVoiceBean.
     */
    public static Observable<ExpertVoiceBean> getExpertUserDetail(String page) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getExpertUserDetail(page).compose(RxSchedulers.ioMain());
    }

    public static Observable<ExpertAllRate> getAllRate(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getAllRate(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<ExperTopBean> getExperTop(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getExperTop(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * Like getExperTop, this posts its map as form fields, but it reuses ExpertListBean, the same
     * reply type as the paged getExperList.
     */
    public static Observable<ExpertListBean> getExperListByExper(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getExperListByExper(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * The three int values are always sent as decimal form fields; for example, e_id 12 becomes
     * the text 12. uid and o_id are left out of the body when null.
     */
    public static Observable<SimpleResponse> expertChatStart(String uid, int e_id, int u_cid, int type, String o_id) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertChatStart(uid, e_id, u_cid, type, o_id).compose(RxSchedulers.ioMain());
    }

    /**
     * Unlike the other map-based posts that return SimpleResponse, this reply is parsed as
     * ChatResponseBean.
     */
    public static Observable<ChatResponseBean> expertSend(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertSend(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * isExpert, canChat and send all pass uid and other_uid as query values to the same
     * chat-control path group and differ only in endpoint. Argument order matters, because the
     * first always becomes uid.
     */
    public static Observable<SimpleResponse> isExpert(String uid, String other_uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).isExpert(uid, other_uid).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> canChat(String uid, String other_uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).canChat(uid, other_uid).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> send(String uid, String other_uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).send(uid, other_uid).compose(RxSchedulers.ioMain());
    }

    public static Observable<UnReadBean> getChatUnread(String uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getChatUnread(uid).compose(RxSchedulers.ioMain());
    }

    /**
     * Argument order here is oid then uid; the service sends them as the query values o_id and
     * uid.
     */
    public static Observable<ExpertChatBean> getChatRecord(String oid, String uid) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).getChatRecord(oid, uid).compose(RxSchedulers.ioMain());
    }

    /**
     * userChatHistory posts uid and page as form fields, while expertChatHistory below sends the
     * same two values as query parameters. Both parse into UserChatBean.
     */
    public static Observable<UserChatBean> userChatHistory(String uid,int page) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).userChatHistory(uid,page).compose(RxSchedulers.ioMain());
    }

    public static Observable<UserChatBean> expertChatHistory(String uid, int page) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertChatHistory(uid, page).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> expertChatEnd(String uid, String o_id) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertChatEnd(uid, o_id).compose(RxSchedulers.ioMain());
    }

    /**
     * The second argument, named o_id here, reaches the server as the form field other_uid,
     * because the service method binds it under that name.
     */
    public static Observable<ChatStateBean> expertChatState(String uid, String o_id) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).expertChatState(uid, o_id).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> appriseChange(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).appriseChange(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> appendAuth(Map<String, RequestBody> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).appendAuth(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> changeAuth(Map<String, RequestBody> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).changeAuth(hashMap).compose(RxSchedulers.ioMain());
    }

    /**
     * Of this order and voice group, only startExpertOrder parses into StartExpertBean.
     * startVoiceOrder, voiceConnect and voiceDisConnect return SimpleResponse, and all four post
     * their maps as form fields.
     */
    public static Observable<StartExpertBean> startExpertOrder(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).startExpertOrder(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> startVoiceOrder(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).startVoiceOrder(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> voiceConnect(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).voiceConnect(hashMap).compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> voiceDisConnect(Map<String, Object> hashMap) {
        return ApiClient.get("http://api.service.example/api/").create(ExpertService.class).voiceDisConnect(hashMap).compose(RxSchedulers.ioMain());
    }
}
