/*
 * Declares the group-chat endpoints for Retrofit, which turns each annotated method into a POST
 * relative to the base URL given by ChatTwoApiFactory. Form-encoded methods send named @Field
 * arguments, or every entry of a @FieldMap, as form fields. @Multipart methods send each @PartMap
 * entry as a part named by its key. Each method returns an Observable of the parsed response, and
 * no request goes out until it is subscribed.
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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ChatTwoService {

    /**
     * crea and creatGroup post to the same path. The server gets form fields from the first and
     * multipart parts from the second, so the choice depends on whether a file must go along.
     */
    @FormUrlEncoded
    @POST("HomePage/CreateGroup")
    Observable<SimpleResponse> crea(@FieldMap Map<String, Object> map);

    @Multipart
    @POST("HomePage/CreateGroup")
    Observable<SimpleResponse> creatGroup(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("HomePage/getGroupHomePage")
    Observable<HomeGroupBean> getHomeGroup(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/HandleGroupApply")
    Observable<SimpleResponse> applyOperate(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/getMoreGroupList")
    Observable<AllGroupBean> allGroup(@FieldMap Map<String, Object> map);

    /**
     * The two group detail methods send the same g_id field to different paths, one under HomePage
     * and one under NewContents.
     */
    @FormUrlEncoded
    @POST("HomePage/getGroupDetails")
    Observable<GroupDetailBean> getGroupDetail(@Field("g_id") String g_id);

    @FormUrlEncoded
    @POST("NewContents/getGroupDetails_two")
    Observable<GroupDetailBean> getGroupDetailNoBg(@Field("g_id")String g_id);

    /**
     * Form encoding writes the int as decimal text, so g_id=12 goes out the same whether a method
     * takes int or String.
     */
    @FormUrlEncoded
    @POST("HomePage/getMemberList")
    Observable<GroupMemBean> getGroupMem(@Field("g_id") int g_id);

    @FormUrlEncoded
    @POST("HomePage/addApplyGroup")
    Observable<ChangeHeadBean> groupApply(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/getGroupApplyList")
    Observable<ApplyRecordBean> groupApplyRecord(@Field("g_id") int g_id, @Field("uid") String uid);

    /**
     * Most paths sit under HomePage, but this one and a few others sit under NewContents or
     * PersonalHomePage. The prefix is part of the route, so a copied method must keep it.
     */
    @FormUrlEncoded
    @POST("NewContents/getGroupNoticeAndApplysum")
    Observable<GroupLateBean> getLaterVote(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/UpdateGroupValidate")
    Observable<SimpleResponse> setJoinAuth(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/UpdateGroupNotice")
    Observable<SimpleResponse> changeGroupNote(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("NewContents/updateMyGroupNickname")
    Observable<SimpleResponse> changeGroupNick(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/UpdateGroupMemberdisturb")
    Observable<SimpleResponse> changeNoDisturb(@FieldMap Map<String, Object> map);

    @Multipart
    @POST("HomePage/UpdateGroupLogoOrBackImg")
    Observable<SimpleResponse> changeGroupBg(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("HomePage/ReleaseVote")
    Observable<SimpleResponse> publishVote(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("HomePage/SecedeGroup")
    Observable<SimpleResponse> quitGroup(@Field("g_id") int g_id, @Field("uid") String uid);

    /**
     * Same fields as quitGroup but a different route, and both send g_id before uid.
     */
    @FormUrlEncoded
    @POST("PersonalHomePage/UnGroup")
    Observable<SimpleResponse> breakGroup(@Field("g_id") int g_id, @Field("uid") String uid);

    /**
     * The only call keyed by group_num instead of g_id.
     */
    @FormUrlEncoded
    @POST("HomePage/getGroupRongYun")
    Observable<RongGroup> getRongGroup(@Field("group_num") String group_num);

    @FormUrlEncoded
    @POST("HomePage/getGroupSetList")
    Observable<GroupSetBean> getGroupSetlist(@Field("g_id") int g_id, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("HomePage/getGroupVoteList")
    Observable<VoteListBean> getVoteList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("NewContents/getGroupNickname")
    Observable<GroupUserInfo> getGroupuser(@FieldMap Map<String, Object> params);

    /**
     * This method and getVoteDetailEnd differ only in route and result type, and both send uid
     * before v_id.
     */
    @FormUrlEncoded
    @POST("HomePage/getGroupNoVoteAndNoEndDetails")
    Observable<VoteDetailBean> getVoteDetail(@Field("uid") String uid, @Field("v_id") int v_id);

    @FormUrlEncoded
    @POST("HomePage/getGroupHaveVotedDetails")
    Observable<VoteDetailEndBean> getVoteDetailEnd(@Field("uid") String uid, @Field("v_id") int v_id);

    @FormUrlEncoded
    @POST("HomePage/voteMember")
    Observable<SimpleResponse> voteSend(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("HomePage/getGroupUserJurisdiction")
    Observable<GroupRightBean> getGroupRight(@Field("g_id") int g_id,@Field("uid") String uid);

    @Multipart
    @POST("HomePage/ReleaseGroupAvtivity")
    Observable<SimpleResponse> publishAct(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("HomePage/getGroupAvtivityList")
    Observable<ActListBean> getActList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("HomePage/GroupInvitationTOJoin")
    Observable<SimpleResponse> groupInvite(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/UpdateGroupManage")
    Observable<SimpleResponse> groupSetManager(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("HomePage/KickOutGroup")
    Observable<SimpleResponse> kickOut(@FieldMap Map<String, Object> map);

    /**
     * Like the other member-management calls, it takes a free-form map, so the field names and
     * values are left to the caller.
     */
    @FormUrlEncoded
    @POST("PersonalHomePage/GroupGaeOrRollbackAge")
    Observable<SimpleResponse> shutUp(@FieldMap Map<String, Object> map);

}
