/*
 * Declares the Retrofit contract for the app's backend, in which every method is one HTTP POST
 * whose path is resolved against the base URL of the Retrofit instance that implements it. All but
 * getVerifyToken and setInformation send a form-urlencoded body built from a String-to-String map.
 * Those two send multipart parts taken from a RequestBody map. Each call returns an RxJava 1
 * Observable of BaseResponse wrapping the typed payload, so the Retrofit builder must register an
 * RxJava 1 call adapter. The request goes out only when the Observable is subscribed, and each
 * subscription issues it again.
 */
package com.wellaza.yuesha.wbase.api

import com.garteren.ysy.module.NewUI.bean.AllGiftBean
import com.garteren.ysy.module.NewUI.bean.BlossomListBean
import com.garteren.ysy.module.NewUI.bean.HomeCardDataBean
import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.InformationBean
import com.garteren.ysy.module.NewUI.bean.MyWalletBean
import com.garteren.ysy.module.NewUI.bean.NearbyAuthBean
import com.garteren.ysy.module.NewUI.bean.NearbyListBean
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.module.NewUI.bean.RewardPeBean
import com.garteren.ysy.module.NewUI.bean.VIPListBean
import com.garteren.ysy.module.NewUI.bean.VIPPrivilegeSettingsListBean
import com.garteren.ysy.module.NewUI.bean.VIPRecordListBean
import com.garteren.ysy.module.NewUI.bean.VerifyNumBean
import com.garteren.ysy.module.NewUI.bean.VerifyResultBean
import com.garteren.ysy.module.NewUI.bean.VerifyTokenBean
import com.garteren.ysy.module.NewUI.bean.WalletListBean
import com.garteren.ysy.wbase.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import rx.Observable

/**
 * Kotlin would otherwise compile Map<String, RequestBody> to Map<String, ? extends RequestBody>,
 * because RequestBody is not final. Retrofit rejects parameter types that contain wildcards and
 * fails when the proxy method is first parsed, so this annotation keeps the JVM signatures exact
 * for every method. Final types such as String get no wildcard either way, and the annotation only
 * matters for the open type arguments.
 */
@JvmSuppressWildcards
interface ApiService {
    @FormUrlEncoded
    @POST("AppPayment/cancelVipOrder")//关闭支付
    fun cancelVipOrder(@FieldMap param: Map<String, String>): Observable<BaseResponse<String>>

    //获取人脸识别token
    @Multipart
    @POST("FaceVerify/getVerifyToken")
    fun getVerifyToken(@PartMap map: Map<String, RequestBody>): Observable<BaseResponse<VerifyTokenBean>>

    //获取附近列表信息
    @FormUrlEncoded
    @POST("HomePage/nearbyList")
    fun nearbyList(@FieldMap param: Map<String, String>): Observable<BaseResponse<NearbyListBean>>

    //主页列表接口
    @FormUrlEncoded
    @POST("HomePage/HomePageList_two")
    fun getHomeCardData(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<HomeCardDataBean>>>

    //获取个人信息设置
    @FormUrlEncoded
    @POST("UserInfo/getInformation")
    fun getInformation(@FieldMap param: Map<String, String>): Observable<BaseResponse<InformationBean>>

    //发送给TA桃花
    @FormUrlEncoded
    @POST("PeachBlossom/getPeachBlossomList")
    fun getPeachBlossomList(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<BlossomListBean>>>

    //首页显示桃花
    @FormUrlEncoded
    @POST("HomePage/Myinformationdisplay")
    fun getHomepageInfo(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<BlossomListBean>>>

    //修改个人信息
    @Multipart
    @POST("UserInfo/setInformation")
    fun setInformation(@PartMap map: Map<String, RequestBody>): Observable<BaseResponse<String>>

    //我的钱包数据
    @FormUrlEncoded
    @POST("My/MyWallet")
    fun getMyWallet(@FieldMap param: Map<String, String>): Observable<BaseResponse<MyWalletBean>>

    //充值套餐列表
    @FormUrlEncoded
    @POST("My/WalletList")
    fun getWalletList(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<WalletListBean>>>

    //桃花充值
    @FormUrlEncoded
    @POST("appPayment/rechargePeachBlossom")
    fun rechargePeachBlossom(@FieldMap param: Map<String, String>): Observable<BaseResponse<OpenVipPayBean>>

    //充值会员
    @FormUrlEncoded
    @POST("app_payment/openVipPay")
    fun getOpenVipPay(@FieldMap param: Map<String, String>): Observable<BaseResponse<OpenVipPayBean>>

    //会员中心会员列表
    @FormUrlEncoded
    @POST("DynamicTopic/getVIPList")
    fun getVIPList(@FieldMap param: Map<String, String>): Observable<BaseResponse<VIPListBean>>

    //会员中心会员记录列表
    @FormUrlEncoded
    @POST("DynamicTopic/getVIPRecordList")
    fun getVIPRecordList(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<VIPRecordListBean>>>

    //会员权益列表
    @FormUrlEncoded
    @POST("DynamicTopic/getVIPPrivilegeSettingsList")
    fun getVIPPrivilegeSettingsList(@FieldMap param: Map<String, String>): Observable<BaseResponse<VIPPrivilegeSettingsListBean>>

    //技能认证列表
    @FormUrlEncoded
    @POST("HomePage/getPersonalDataList")
    fun getPersonalDataList(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<PersonalDataListBean>>>

    //行业列表
    @FormUrlEncoded
    @POST("UserInfo/getIndustryList")
    fun getIndustryList(@FieldMap param: Map<String, String>): Observable<BaseResponse<List<IndustryListBean>>>


    //获取人脸识别的次数
    @FormUrlEncoded
    @POST("FaceVerify/verifyNum")
    fun getVerifyNum(@FieldMap param: Map<String, String>): Observable<BaseResponse<VerifyNumBean>>

    //人脸识别结果
    @FormUrlEncoded
    @POST("FaceVerify/verifyResult")
    fun getVerifyResult(@FieldMap param: Map<String, String>): Observable<BaseResponse<VerifyResultBean>>

    //查看是否开通附近功能
    @FormUrlEncoded
    @POST("user/checkNearbyAuth")
    fun checkNearbyAuth(@FieldMap param: Map<String, String>): Observable<BaseResponse<NearbyAuthBean>>

    //桃花订单取消
    @FormUrlEncoded
    @POST("appPayment/cancelPeachBlossomOrder")
    fun cancelPeachBlossomOrder(@FieldMap param: Map<String, String>): Observable<BaseResponse<String>>

    //全库移除
    @FormUrlEncoded
    @POST("ChatControl1211/DislikeUser")
    fun disLike(@FieldMap param: Map<String, String>): Observable<BaseResponse<String>>

    //点赞2.0
    @FormUrlEncoded
    @POST("ChatControl1211/UserLike")
    fun likeTwo(@FieldMap param: Map<String, String>): Observable<BaseResponse<String>>

    //获取打赏信息
    @FormUrlEncoded
    @POST("Chat/Giving")
    fun getRewardPe(@FieldMap param: Map<String, String>): Observable<BaseResponse<RewardPeBean>>

    //获取礼物列表
    @FormUrlEncoded
    @POST("DynamicTopic/getGiftList_two")
    fun getAllGifts(@FieldMap param: Map<String, String>): Observable<BaseResponse<AllGiftBean>>

    //会员权益设置
    @FormUrlEncoded
    @POST("DynamicTopic/getVIPPrivilegeSettings")
    fun getVIPPrivilegeSettings(@FieldMap param: Map<String, String>): Observable<BaseResponse<String>>


}
