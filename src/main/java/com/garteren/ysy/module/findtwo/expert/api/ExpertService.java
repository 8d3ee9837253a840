/*
 * Declares the expert module's HTTP endpoints as a Retrofit interface. Each annotation gives a
 * path relative to the client's base address, the request method and how arguments are encoded,
 * and the return type names the bean the body is parsed into. Query methods add values to the URL,
 * form methods send fields in the body, and multipart methods send one part per map entry. Nothing
 * here holds state; ExpertFactory creates a fresh proxy of it on every call.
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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Method names need not match their paths; which endpoint is called depends only on the
 * annotations.
 */
public interface ExpertService {
    /**
     * page is added to the URL, so page 2 requests this path followed by a page=2 query.
     */
    @GET("Experts/getExpertList")
    Observable<ExpertListBean> getExperList(@Query("page") int page);

    @FormUrlEncoded
    @POST("PersonalHomePage/addExpertCommen_two")
    Observable<SimpleResponse> expertRate(@FieldMap Map<String, Object> hashMap);

    @Multipart
    @POST("Experts/ExpersCertification")
    Observable<SimpleResponse> expertAuth(@PartMap Map<String, RequestBody> hashMap);

    @Multipart
    @POST("Experts/UpdateExpersCertificationInfomation")
    Observable<SimpleResponse> expertEdit(@PartMap Map<String, RequestBody> hashMap);

    /**
     * Shares the name expertEdit with the multipart POST above; Java picks the overload by
     * argument type, and this one is a plain GET with one query value.
     */
    @GET("Experts/getExpersDataSet")
    Observable<ExpertEditBean> expertEdit(@Query("uid") String uid);

    /**
     * The value bound to e_id here arrives from a factory parameter named page.
     */
    @GET("Experts/getExpertDetails")
    Observable<ExpertDetailBean> getExpertDetail(@Query("e_id") String e_id);

    @GET("PersonalHomePage/getExpertOrUserDetails")
    Observable<ExpertVoiceBean> getExpertUserDetail(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("Experts/getExpertCommentList")
    Observable<ExpertAllRate> getAllRate(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/getMyExpertDetails")
    Observable<ExperTopBean> getExperTop(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/getExpertConsultationList")
    Observable<ExpertListBean> getExperListByExper(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/ExpertStartChat_two")
    Observable<SimpleResponse> expertChatStart(@Field("uid") String uid,
                                               @Field("e_id") int e_id,
                                               @Field("u_cid") int u_cid,
                                               @Field("type") int type,
                                               @Field("o_id") String o_id);

    @FormUrlEncoded
    @POST("PersonalHomePage/ExpertSendNews_two")
    Observable<ChatResponseBean> expertSend(@FieldMap Map<String, Object> hashMap);

    /**
     * The three ChatControl1211 calls take the same two query values, uid and other_uid, and
     * differ only in path.
     */
    @GET("ChatControl1211/JudgeChatControl")
    Observable<SimpleResponse> isExpert(@Query("uid") String uid, @Query("other_uid") String other_uid);

    @GET("ChatControl1211/JudgeWhetherChatControl")
    Observable<SimpleResponse> canChat(@Query("uid") String uid, @Query("other_uid") String other_uid);

    @GET("ChatControl1211/AddChatControl")
    Observable<SimpleResponse> send(@Query("uid") String uid, @Query("other_uid") String other_uid);

    @GET("PersonalHomePage/getExpertUnreadMessageCount")
    Observable<UnReadBean> getChatUnread(@Query("uid") String uid);

    @GET("PersonalHomePage/getExpertChatRecord")
    Observable<ExpertChatBean> getChatRecord(@Query("o_id") String o_id, @Query("uid") String uid);

    /**
     * User history is posted as form fields, while expertChatHistory below uses query values. Both
     * parse into UserChatBean.
     */
    @FormUrlEncoded
    @POST("Experts/getUserExpertHistoryRecord")
    Observable<UserChatBean> userChatHistory(@Field("uid") String uid, @Field("page") int page);

    @GET("Experts/getExpertHistoryRecord")
    Observable<UserChatBean> expertChatHistory(@Query("uid") String uid, @Query("page") int page);

    @FormUrlEncoded
    @POST("PersonalHomePage/getExpertClickFinish_two")
    Observable<SimpleResponse> expertChatEnd(@Field("uid") String uid, @Field("o_id") String o_id);

    /**
     * The Java parameter is named e_id, but the form field sent is other_uid, because the wire
     * name comes from the annotation alone.
     */
    @FormUrlEncoded
    @POST("Experts/getUserAndExpertChatOrder")
    Observable<ChatStateBean> expertChatState(@Field("uid") String uid, @Field("other_uid") String e_id);

    @FormUrlEncoded
    @POST("Experts/ExpertUpdateComment")
    Observable<SimpleResponse> appriseChange(@FieldMap Map<String, Object> hashMap);

    @Multipart
    @POST("Experts/AppendExpersCertification")
    Observable<SimpleResponse> appendAuth(@PartMap Map<String, RequestBody> hashMap);

    /**
     * Uses the same multipart shape as expertAuth and appendAuth, so the same part names built by
     * callers apply here.
     */
    @Multipart
    @POST("Experts/UpdateExpersCertification")
    Observable<SimpleResponse> changeAuth(@PartMap Map<String, RequestBody> hashMap);

    /**
     * The only call in this group parsed into StartExpertBean; the voice calls below all return
     * SimpleResponse.
     */
    @FormUrlEncoded
    @POST("PersonalHomePage/JudgeExpertOrder_two")
    Observable<StartExpertBean> startExpertOrder(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/ExpertVoiceSendNews")
    Observable<SimpleResponse> startVoiceOrder(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/ExpertVoiceConnect")
    Observable<SimpleResponse> voiceConnect(@FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("PersonalHomePage/getExpertFinishVoice")
    Observable<SimpleResponse> voiceDisConnect(@FieldMap Map<String, Object> hashMap);
}
