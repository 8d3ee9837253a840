/*
 * Wraps each remote call of the hole, topic and dynamic-comment features as a static method that
 * returns an RxJava Observable. Every method follows one path: it asks ApiClient for the client
 * bound to a base address, creates a CircleTwoService from it, calls the service method of the
 * same name with its arguments unchanged, and applies the RxSchedulers.ioMain() transformer before
 * returning. The class keeps no fields, so its methods share no state and can be called in any
 * order; callers read the typed response bean, or an error, from the returned Observable.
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
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Only static helpers live here, and none of them checks, copies or defaults its arguments, so
 * whatever the caller puts in a map or passes as an id reaches the service exactly as given.
 */
public class CircleTwoApiFactory {

    /**
     * All query fields for the list come from the caller's map; getMyHoleList takes the same map
     * type and differs only in the service method it calls.
     */
    public static Observable<HoleList2Bean> getHoleList(Map<String, Object> map) {
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getHoleList(map)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Same chain as getHoleList but routed to the service's getMyHoleList, so both return the same
     * HoleList2Bean shape and can share parsing code.
     */
    public static Observable<HoleList2Bean> getMyHoleList(Map<String, Object> map) {
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getMyHoleList(map)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * uid and the hole id are forwarded in that order; nothing here rejects a zero or negative id.
     */
    public static Observable<HoleDetailTwo> getHoleDetail(String uid, int id) {
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getHoleDetail(uid, id)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Takes RequestBody parts keyed by name rather than plain values, so the caller must build
     * each part before calling; the HashMap is handed to publishHole untouched.
     */
    public static Observable<SimpleResponse> publishHole(HashMap<String, RequestBody> map) {
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .publishHole(map)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * The only method in the class that asks ApiClient for a different base address, so its
     * request goes to the test host while still using the same service interface and transformer.
     */
    public static Observable<SimpleResponse> publishTest(HashMap<String, RequestBody> map) {
        return ApiClient.get("http://test-service.example/")
                .create(CircleTwoService.class)
                .publishTest(map)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Returns FirstComBean, the same type as holeCommentVoice and holeCommentAll, so callers can
     * handle a text comment, a voice comment and the full comment page with one bean.
     */
    public static Observable<FirstComBean> holeComment(Map<String, Object> params){
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeComment(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Sends a reply under an existing comment and yields a SubCommentBean rather than the
     * FirstComBean used for top-level comments.
     */
    public static Observable<SubCommentBean> holeCommentSub(Map<String, Object> params){
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeCommentSub(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Counterpart of holeComment that takes RequestBody parts instead of plain values, which lets
     * the caller attach binary data; the parameter is typed Map here but HashMap in publishHole.
     */
    public static Observable<FirstComBean> holeCommentVoice(Map<String, RequestBody> map){
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeCommentVoice(map)
                .compose(RxSchedulers.ioMain());
    }

    //树洞评论列表
    public static Observable<HoleCommentBean> holeDetailComment(String uid, int tid, int page){
        // page is forwarded unchanged, so whether numbering starts at zero or one is up to the
        // service, not this method.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeDetailComment(uid, tid, page)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Takes the same three arguments as holeDetailComment but calls a different endpoint and
     * returns FirstComBean, so the two results are not interchangeable.
     */
    public static Observable<FirstComBean> holeCommentAll(String uid, int tid, int page){
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeCommentAll(uid, tid, page)
                .compose(RxSchedulers.ioMain());
    }

    //树洞点赞
    public static Observable<SimpleResponse> holeLike(String uid, int tid, int type){
        // type travels as a bare int; the factory does not map it to like or unlike, so the caller
        // must send the value the service expects.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeLike(uid, tid, type)
                .compose(RxSchedulers.ioMain());
    }

    //树洞评论点赞
    public static Observable<SimpleResponse> holeComLike(String uid, int tid, int type){
        // Has the same signature as holeLike and holeSubLike; only the service method differs, so
        // passing an id meant for one of the three to another is not caught here.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeComLike(uid, tid, type)
                .compose(RxSchedulers.ioMain());
    }

    //树洞评回复点赞
    public static Observable<SimpleResponse> holeSubLike(String uid, int tid, int type){
        // Like the other two like helpers, it returns only a SimpleResponse, so the caller must
        // update any local like count itself.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeSubLike(uid, tid, type)
                .compose(RxSchedulers.ioMain());
    }

    //树洞追加内容
    public static Observable<SimpleResponse> holeAppend(String uid, int tid, String text){
        // text is sent as a plain String with no trimming or length check at this level.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeAppend(uid, tid, text)
                .compose(RxSchedulers.ioMain());
    }

    // 删除树洞
    public static Observable<SimpleResponse> deleteHole(String uid, int id){
        // Unlike the comment deletions at the end of the class, which take a parameter map, this
        // takes the user and hole id as separate arguments.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .deleteHole(uid, id)
                .compose(RxSchedulers.ioMain());
    }

    //树洞折叠
    public static Observable<SimpleResponse> holeFold(String uid, int tid, int ifstate){
        // ifstate is forwarded as given; the factory does not restrict it to any set of values.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeFold(uid, tid, ifstate)
                .compose(RxSchedulers.ioMain());
    }

    //树洞打赏
    public static Observable<SimpleResponse> holeReward(String uid, int tid, int credit){
        // credit is forwarded unchanged, with no check here for zero or negative amounts.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .holeReward(uid, tid, credit)
                .compose(RxSchedulers.ioMain());
    }

    //我的评论
    public static Observable<MsgPingBean> getPingMsg(String uid, int page){
        // Returns MsgPingBean, the same type as getLikeMsg, so a caller can parse both message
        // lists with one bean.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getPingMsg(uid, page)
                .compose(RxSchedulers.ioMain());
    }

    //我的点赞
    public static Observable<MsgPingBean> getLikeMsg(String uid, int page){
        // Shares its page handling with getPingMsg: the page number goes through unchanged.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getLikeMsg(uid, page)
                .compose(RxSchedulers.ioMain());
    }

    //获取树洞头图
    public static Observable<HoleBannerBean> getHoleBanner(){
        // Takes no arguments, so the request carries only what the service method itself defines.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getHoleBanner()
                .compose(RxSchedulers.ioMain());
    }

    //获取话题
    public static Observable<CustomTopicBean> getCustomTopic(){
        // Also argument-free, returning the fixed topic set as a CustomTopicBean.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getCustomTopic()
                .compose(RxSchedulers.ioMain());
    }

    //搜索话题
    public static Observable<SearchTopicBean> searchTopic(Map<String, Object> map){
        // searchTopic and recTopic both return SearchTopicBean, so search results and
        // recommendations arrive in the same shape.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .searchTopic(map)
                .compose(RxSchedulers.ioMain());
    }

    //推荐话题
    public static Observable<SearchTopicBean> recTopic(Map<String, Object> map){
        // The map's keys are whatever the caller supplies; no default paging fields are added
        // here.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .recTopic(map)
                .compose(RxSchedulers.ioMain());
    }

    //话题详情
    public static Observable<TopicInfoBean> getTopicInfo(Map<String, Object> map){
        // Topic details come back as TopicInfoBean; the query is defined entirely by the caller's
        // map.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getTopicInfo(map)
                .compose(RxSchedulers.ioMain());
    }

    //话题相关动态
    public static Observable<DyMainListBean> getTopicDy(Map<String, Object> map){
        // The result type DyMainListBean is imported from the circle module's bean package, not
        // circletwo, so changes to that bean affect both modules.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getTopicDy(map)
                .compose(RxSchedulers.ioMain());
    }

    //常用评论
    public static Observable<DyCommenBean> getDyComment(Map<String, Object> map){
        // Returns DyCommenBean for the frequently used comments list; the map is passed through
        // unchanged.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getDyComment(map)
                .compose(RxSchedulers.ioMain());
    }

    //全部打赏
    public static Observable<TopicAllReward> getAllReward(Map<String, Object> map){
        // TopicAllReward, like TopicAllLike below, comes from the circle module's bean package.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getAllReward(map)
                .compose(RxSchedulers.ioMain());
    }

    //全部点赞
    public static Observable<TopicAllLike> getAllLike(Map<String, Object> map){
        // Mirrors getAllReward in shape: a caller-built map in, a circle-module bean out.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getAllLike(map)
                .compose(RxSchedulers.ioMain());
    }

    //动态二级评论
    public static Observable<CommentResponse> dySecComment(Map<String, Object> map){
        // Posting a second-level comment on a dynamic returns CommentResponse, distinct from the
        // FirstComBean used for hole comments.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .dySecComment(map)
                .compose(RxSchedulers.ioMain());
    }

    //查看二级评论
    public static Observable<AllCommentDyBean> getDyAllComment(Map<String, Object> map){
        // Reads second-level comments as AllCommentDyBean, a different type from the
        // CommentResponse returned when posting one.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .getDyAllComment(map)
                .compose(RxSchedulers.ioMain());
    }

    //动态子评论点赞
    public static Observable<SimpleResponse> dyChildLike(Map<String, Object> map){
        // Like the hole like helpers it returns only a SimpleResponse, but it takes its ids in a
        // map instead of separate arguments.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .dyChildLike(map)
                .compose(RxSchedulers.ioMain());
    }

    //删除树洞一级评论
    public static Observable<SimpleResponse> deleteHoleFirCom(Map<String, Object> map){
        // Deletion parameters come from the caller's map, unlike deleteHole, which takes separate
        // arguments.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .deleteHoleFirCom(map)
                .compose(RxSchedulers.ioMain());
    }

    //删除树洞二级评论
    public static Observable<SimpleResponse> deleteHoleSecCom(Map<String, Object> map){
        // Same shape as deleteHoleFirCom, differing only in the service method, so the map must
        // match what the second-level endpoint expects.
        return ApiClient.get("https://api.app-service.example/api/")
                .create(CircleTwoService.class)
                .deleteHoleSecCom(map)
                .compose(RxSchedulers.ioMain());
    }
}
