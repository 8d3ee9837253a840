/*
 * Declares the Retrofit endpoints for tree holes, topics, votes and dynamic comments. Each method
 * returns an RxJava Observable, and its POST is sent only when something subscribes to it. Paths
 * are relative, so they resolve against the base URL of the Retrofit instance that builds this
 * interface. Methods that take a Map post its entries as form fields or multipart parts. The
 * response body is converted into the declared bean by the converter that Retrofit instance was
 * given.
 */
package com.garteren.ysy.module.circletwo.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.garteren.ysy.module.circle.bean.TopicAllLike;
import com.garteren.ysy.module.circle.bean.TopicAllReward;
import com.garteren.ysy.module.circletwo.bean.AllCommentDyBean;
import com.garteren.ysy.module.circletwo.bean.CommentResponse;
import com.garteren.ysy.module.circletwo.bean.CustomTopicBean;
import com.garteren.ysy.module.circletwo.bean.DyCommenBean;
import com.garteren.ysy.module.circletwo.bean.FirstComBean;
import com.garteren.ysy.module.circletwo.bean.HoleBannerBean;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.garteren.ysy.module.circletwo.bean.HoleDetailTwo;
import com.garteren.ysy.module.circletwo.bean.HoleList2Bean;
import com.garteren.ysy.module.circletwo.bean.MsgPingBean;
import com.garteren.ysy.module.circletwo.bean.SearchTopicBean;
import com.garteren.ysy.module.circletwo.bean.SubCommentBean;
import com.garteren.ysy.module.circletwo.bean.TopicInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Every call is a POST. A multipart method given an empty PartMap fails at request time, because
 * OkHttp will not build a multipart body with no parts.
 */
public interface CircleTwoService {
    //发布树洞
    @Multipart
    @POST("HomePage/InsertTreeHole")
    Observable<SimpleResponse> publishHole(@PartMap Map<String, RequestBody> params);

    //获取热点话题
    @POST("DynamicTopic/getTotalTopicList")
    @FormUrlEncoded
    Observable<SearchTopicBean> recTopic(@FieldMap Map<String, Object> params);

    /**
     * Map keys become form field names exactly as written, and a null key or value makes Retrofit
     * throw before anything is sent.
     */
    @POST("DynamicTopic/getSingleTopicDetails")
    @FormUrlEncoded
    Observable<TopicInfoBean> getTopicInfo(@FieldMap Map<String, Object> params);

    /**
     * Returns the same SearchTopicBean as recTopic, so one piece of list handling can show both
     * search results and hot topics.
     */
    @POST("DynamicTopic/getSeachCustomTopicList")
    @FormUrlEncoded
    Observable<SearchTopicBean> searchTopic(@FieldMap Map<String, Object> params);

    //问卷
    @Multipart
    @POST("HomePage/ReleaseVote")
    Observable<SimpleResponse> publishTest(@PartMap Map<String, RequestBody> params);

    /**
     * Takes no parameters and uses no form encoding, so the POST goes out with an empty body.
     */
    @POST("HomePage/Tree2banner")
    Observable<HoleBannerBean> getHoleBanner();

    /**
     * Like getHoleBanner, this sends an empty POST that carries no client input.
     */
    @POST("DynamicTopic/getCustomTopicList")
    Observable<CustomTopicBean> getCustomTopic();

    //主要数据
    @FormUrlEncoded
    @POST("DynamicTopic/getTopicDynamicList")
    Observable<DyMainListBean> getTopicDy(@FieldMap Map<String, Object> params);

    //点赞
    @FormUrlEncoded
    @POST("DynamicTopic/getDynamiGoodAvatarList")
    Observable<TopicAllLike> getAllLike(@FieldMap Map<String, Object> params);

    //打赏
    @FormUrlEncoded
    @POST("DynamicTopic/getDynamicRewardList")
    Observable<TopicAllReward> getAllReward(@FieldMap Map<String, Object> params);

    //获取树洞
    @FormUrlEncoded
    @POST("HomePage/getTreeHoleList")
    Observable<HoleList2Bean> getHoleList(@FieldMap Map<String, Object> params);

    //个人树洞
    @FormUrlEncoded
    @POST("HomePage/PersonalTreeHole_two")
    Observable<HoleList2Bean> getMyHoleList(@FieldMap Map<String, Object> params);


    //点赞提示
    @FormUrlEncoded
    @POST("HomePage/getLikesList")
    Observable<MsgPingBean> getLikeMsg(@Field("uid") String uid, @Field("page") int page);

    /**
     * The tree hole id is sent as decimal text in field t_id. A null uid is left out of the form
     * rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("HomePage/getTreeHoleDetails")
    Observable<HoleDetailTwo> getHoleDetail(@Field("uid") String uid, @Field("t_id") int treeId);

    //树洞点赞
    @FormUrlEncoded
    @POST("HomePage/TreeHoleLike")
    Observable<SimpleResponse> holeLike(@Field("uid") String uid, @Field("t_id") int treeId, @Field("type") int type);

    //树洞评论点赞
    @FormUrlEncoded
    @POST("HomePage/TreeHoleCommentLike")
    Observable<SimpleResponse> holeComLike(@Field("uid") String uid, @Field("t_cid") int t_cid, @Field("type") int type);

    /**
     * Posts to the same path as holeCommentVoice but URL-encoded, so it cannot carry binary parts.
     */
    @FormUrlEncoded
    @POST("HomePage/insertTreeHoleComment")
    Observable<FirstComBean> holeComment(@FieldMap Map<String, Object> params);

    /**
     * Multipart twin of holeComment, for comments that include binary parts; both return
     * FirstComBean.
     */
    @Multipart
    @POST("HomePage/insertTreeHoleComment")
    Observable<FirstComBean> holeCommentVoice(@PartMap Map<String, RequestBody> params);

    /**
     * A reply under a first-level comment gets back a SubCommentBean rather than a FirstComBean.
     */
    @FormUrlEncoded
    @POST("HomePage/insertTreeHoleCommentSub")
    Observable<SubCommentBean> holeCommentSub(@FieldMap Map<String, Object> params);

    /**
     * Pages through one hole's first-level comments. The page value is sent as given, with no
     * client-side bounds check.
     */
    @FormUrlEncoded
    @POST("HomePage/getTreeHoleDetailsCommentList")
    Observable<HoleCommentBean> holeDetailComment(@Field("uid") String uid, @Field("t_id") int treeId, @Field("page") int page);

    //树洞评论折叠
    @FormUrlEncoded
    @POST("HomePage/TreeHolefoldComment")
    Observable<SimpleResponse> holeFold(@Field("uid") String uid, @Field("t_cid") int t_cid, @Field("is_fold") int is_fold);

    /**
     * Keys the like by t_sid, where holeComLike keys by t_cid.
     */
    @FormUrlEncoded
    @POST("HomePage/TreeHoleCommentSubLike")
    Observable<SimpleResponse> holeSubLike(@Field("uid") String uid, @Field("t_sid") int t_sid, @Field("type") int type);

    // 全部评论
    @FormUrlEncoded
    @POST("HomePage/getTreeHoleCommentSubList")
    Observable<FirstComBean> holeCommentAll(@Field("uid") String uid, @Field("t_cid") int tCid, @Field("page") int page);

    /**
     * The reward names both a hole (t_id) and one of its comments (t_cid), and both ids are always
     * sent.
     */
    @FormUrlEncoded
    @POST("HomePage/TreeHoleMoneyReward")
    Observable<SimpleResponse> holeReward(@Field("uid") String uid, @Field("t_id") int treeId, @Field("t_cid") int cid);

    /**
     * The appended text is form-encoded, so Retrofit percent-escapes any special characters.
     */
    @FormUrlEncoded
    @POST("HomePage/TreeHoleAppend")
    Observable<SimpleResponse> holeAppend(@Field("uid") String uid, @Field("t_id") int treeId, @Field("text") String text);

    /**
     * Identifies the hole by uid and t_id only. The returned SimpleResponse is the only signal of
     * the outcome.
     */
    @FormUrlEncoded
    @POST("HomePage/DelTree2")
    Observable<SimpleResponse> deleteHole(@Field("uid") String uid, @Field("t_id") int treeId);

    /**
     * Posts the caller's map to the UpdateTreeHoleComment path, and all field names come from that
     * map.
     */
    @FormUrlEncoded
    @POST("HomePage/UpdateTreeHoleComment")
    Observable<SimpleResponse> deleteHoleFirCom(@FieldMap Map<String, Object> params);

    /**
     * Second-level counterpart of deleteHoleFirCom, posting to DelTreeHoleCommentSub.
     */
    @FormUrlEncoded
    @POST("HomePage/DelTreeHoleCommentSub")
    Observable<SimpleResponse> deleteHoleSecCom(@FieldMap Map<String, Object> params);

    /**
     * Same paging shape and MsgPingBean as getLikeMsg, but on the getCommentList path.
     */
    @FormUrlEncoded
    @POST("HomePage/getCommentList")
    Observable<MsgPingBean> getPingMsg(@Field("uid") String uid, @Field("page") int page);

    /**
     * This call and the ones below use DynamicTopic paths. This one loads a comment detail list
     * into DyCommenBean.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/getDynamicCommentDetailsList")
    Observable<DyCommenBean> getDyComment(@FieldMap Map<String, Object> params);

    /**
     * Returns a CommentResponse rather than the SimpleResponse that the like calls return.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/insertDynamicCommentSub")
    Observable<CommentResponse> dySecComment(@FieldMap Map<String, Object> params);

    /**
     * Loads the full reply list under one dynamic comment into AllCommentDyBean.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/getDynamicCommentSubDetailsList")
    Observable<AllCommentDyBean> getDyAllComment(@FieldMap Map<String, Object> params);

    /**
     * Every field, including the target ids, comes from the caller's map.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DynamicCommentSubLike")
    Observable<SimpleResponse> dyChildLike(@FieldMap Map<String, Object> params);
}
