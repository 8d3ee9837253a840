/*
 * Loads one client's profile for the matchmaker by the id passed in `newInstance`, fills the
 * header, personal, partner-preference and certification views, and lists the remarks. Field taps
 * open edit dialogs, wheel pickers, a range bar, a date picker or an address picker. Each of these
 * first updates the local view, then posts only the changed field through `changeUserInfo`. The
 * picker lists are fetched once in `onLazyInitView` and kept in fields until the pickers read
 * them. Remarks, the avatar and the certification screens work the same way, and `requestHomeData`
 * reloads everything after a remark is added or a refresh event arrives.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.app.C;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.module.matchmaker.adapter.MatchRemarkAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.MatchClientDetailBean;
import com.garteren.ysy.module.mine.bean.WheelBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.garteren.ysy.widget.home.DoubleHeadedDragonBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDEditDialog;
import com.rayhahah.dialoglib.NormalSelectionDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Has no presenter; every request goes through `MatchMakerFactory` and is registered with
 * `addSubscription`. Clicks for every tappable view land in the single `onClick` switch.
 */
public class MatchMakerClientInfoFragment extends BaseFragment implements View.OnClickListener {


    private NavigationLayout mNavigation;
    private LinearLayout lay_chat;
    private LinearLayout lay_rec;
    private ImageView mImgRecOtherTo;
    private ImageView mImgRecToOther;
    private TextView mTvRecNum;
    private ImageView mImgBg;
    private SuperTextView mTvMemName;
    private SuperTextView mTvMemId;
    private SuperTextView mTvMemAge;
    private SuperTextView mTvMemHeight;
    private SuperTextView mTvCity;
    private TextView mTvApprise;
    private LinearLayout apprise_top;
    private LinearLayout lay_apprise;
    private SuperTextView mTvMemEdu;
    private SuperTextView mTvMemIncome;
    private SuperTextView mTvAuthName;
    private SuperTextView mTvAuthHouse;
    private SuperTextView mTvAuthCar;
    private SuperTextView mTvAuthEdu;
    private SuperTextView mTvAuthCheck;
    private SuperTextView mTvZeAge;
    private SuperTextView mTvZeAddress;
    private SuperTextView mTvZeMarry;
    private SuperTextView mTvZeHeight;
    private SuperTextView mTvZeIncome;
    private SuperTextView mTvZeEdu;
    private SuperTextView mTvProperty;
    private SuperTextView mTvPhone;
    private SuperTextView mTvMarry;
    private SuperButton mBtnAddRemark;
    private RecyclerView mRlRemark;

    /**
     * Client id read from the arguments in `initView`. It is sent with every detail, remark and
     * update request, so it must be set before any of them run.
     */
    private int cid;
    public static final int REQUEST_REAL = 0x01;
    public static final int REQUEST_HOUSE = 0x02;
    public static final int REQUEST_CAR = 0x03;
    public static final int REQUEST_EDU = 0x04;
    public static final int REQUEST_MEM = 0x05;
    /**
     * Preference key written just before opening `MatchAuthChangeFragment`. Its value names which
     * certification the user tapped.
     */
    public static final String AUTH_TYPE = "match_type";

    private MatchRemarkAdapter mDataAdapter;
    /**
     * Dialog most recently built by `showMore`; the range bar's confirm button dismisses it
     * through this field.
     */
    CustomDialog customDialog;
    /**
     * Wheel lists start empty and are replaced wholesale by `getWheelData` when the server answers
     * with code 200. Pickers and the marriage dialog read whichever list is held at the moment of
     * the tap.
     */
    List<WheelBean.DataBean> incomeList = new ArrayList<>();
    List<WheelBean.DataBean> assetList = new ArrayList<>();
    List<WheelBean.DataBean> ageList = new ArrayList<>();
    List<WheelBean.DataBean> heightList = new ArrayList<>();
    List<WheelBean.DataBean> marryList = new ArrayList<>();
    List<WheelBean.DataBean> eduList = new ArrayList<>();
    /**
     * Stays null until the first successful `requestHomeData`. The chat and certification taps
     * read it from here.
     */
    private MatchClientDetailBean.DataBean.InfoBean infoBean = null;
    private String cityId;
    private String selectCityId;
    /**
     * Holds the "min-max" string chosen in `showMore`, for both the age range and the height
     * range. It is reset to the full range each time the dialog opens.
     */
    private String age = "";

    /**
     * Puts the client id under "id" in the arguments, which is the key `initView` reads back.
     */
    public static MatchMakerClientInfoFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id",id);
        MatchMakerClientInfoFragment fragment = new MatchMakerClientInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_mem_info_maker;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // Returns null because this screen calls `MatchMakerFactory` directly instead of going
        // through a presenter.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in `onDestroyView`, so events arrive
        // only while the views exist.
        EventBusUtil.register(this);
        // `getArguments()` is expected to hold "id"; create the fragment through `newInstance` so
        // the key is always present.
        cid = getArguments().getInt("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        lay_chat = mRootView.findViewById(R.id.lay_chat);
        mImgRecOtherTo = mRootView.findViewById(R.id.img_rec_other_to);
        lay_rec = mRootView.findViewById(R.id.lay_rec);
        lay_rec.setOnClickListener(this);
        lay_chat.setOnClickListener(this);
        mImgRecToOther = mRootView.findViewById(R.id.img_rec_to_other);
        mTvRecNum = mRootView.findViewById(R.id.tv_rec_num);
        mImgBg = mRootView.findViewById(R.id.img_bg);
        mTvMemName = mRootView.findViewById(R.id.tv_mem_name);
        mTvMemId = mRootView.findViewById(R.id.tv_mem_id);
        mTvMemAge = mRootView.findViewById(R.id.tv_mem_age);
        mTvMemHeight = mRootView.findViewById(R.id.tv_mem_height);
        mTvCity = mRootView.findViewById(R.id.tv_city);
        apprise_top = mRootView.findViewById(R.id.apprise_top);
        lay_apprise = mRootView.findViewById(R.id.lay_apprise);
        mTvMemEdu = mRootView.findViewById(R.id.tv_mem_edu);
        mTvMemIncome = mRootView.findViewById(R.id.tv_mem_income);
        mTvAuthName = mRootView.findViewById(R.id.tv_auth_name);
        mTvAuthHouse = mRootView.findViewById(R.id.tv_auth_house);
        mTvAuthCar = mRootView.findViewById(R.id.tv_auth_car);
        mTvAuthEdu = mRootView.findViewById(R.id.tv_auth_edu);
        mTvAuthCheck = mRootView.findViewById(R.id.tv_auth_check);
        mTvZeAge = mRootView.findViewById(R.id.tv_ze_age);
        mTvZeAddress = mRootView.findViewById(R.id.tv_ze_address);
        mTvZeMarry = mRootView.findViewById(R.id.tv_ze_marry);
        mTvZeHeight = mRootView.findViewById(R.id.tv_ze_height);
        mTvZeIncome = mRootView.findViewById(R.id.tv_ze_income);
        mTvZeEdu = mRootView.findViewById(R.id.tv_ze_edu);
        mTvApprise = mRootView.findViewById(R.id.tv_apprise);
        mTvProperty = mRootView.findViewById(R.id.tv_property);
        mTvPhone = mRootView.findViewById(R.id.tv_phone);
        mTvMarry = mRootView.findViewById(R.id.tv_marry);
        mBtnAddRemark = mRootView.findViewById(R.id.btn_add_remark);
        mRlRemark = mRootView.findViewById(R.id.rl_remark);
        mBtnAddRemark.setOnClickListener(this);
        mImgRecOtherTo.setOnClickListener(this);
        mImgRecToOther.setOnClickListener(this);
        apprise_top.setOnClickListener(this);
        lay_apprise.setOnClickListener(this);
        mTvMemName.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvMarry.setOnClickListener(this);
        mTvMemAge.setOnClickListener(this);
        mTvMarry.setOnClickListener(this);
        mTvMemEdu.setOnClickListener(this);
        mTvMemId.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mTvMemHeight.setOnClickListener(this);
        mTvMemIncome.setOnClickListener(this);
        mTvProperty.setOnClickListener(this);
        mTvZeAddress.setOnClickListener(this);
        mTvZeAge.setOnClickListener(this);
        mTvZeEdu.setOnClickListener(this);
        mTvZeHeight.setOnClickListener(this);
        mTvZeIncome.setOnClickListener(this);
        mTvZeMarry.setOnClickListener(this);
        mImgBg.setOnClickListener(this);
        mTvAuthName.setOnClickListener(this);
        mTvAuthHouse.setOnClickListener(this);
        mTvAuthCar.setOnClickListener(this);
        mTvAuthEdu.setOnClickListener(this);
        mTvAuthCheck.setOnClickListener(this);

        // Remarks are shown as a vertical list; `requestHomeData` replaces the adapter's whole
        // data set on each load.
        mRlRemark.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new MatchRemarkAdapter();
        mRlRemark.setAdapter(mDataAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the view is torn down so no refresh event reaches views that no longer
        // exist.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread because `requestHomeData` ends by writing to views. Any code that
     * posts `C.MSG_CHANGE_MAKER_REFRESH` reloads the client here, while other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getCode() == C.MSG_CHANGE_MAKER_REFRESH) {
            requestHomeData();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every registered view by id. Text fields open dialogs or pickers, the image opens
        // the gallery, and the remaining rows push new fragments with the same `cid`.
        switch (v.getId()) {
            case R.id.lay_rec:
                start(MatchMakerRecFragment.newInstance(cid));
                break;
            case R.id.btn_add_remark:
                showEdit();
                break;
            case R.id.img_bg:
                requestWritePermission();
                break;
            case R.id.lay_apprise:
            case R.id.apprise_top:
                showEdit("请添加TA的评价");
                break;
            case R.id.img_rec_other_to:
                start(MatchClientFilterFragment.newInstance(cid));
                break;
            case R.id.img_rec_to_other:
                start(MatchRecTohimFragment.newInstance(cid));
                break;
            case R.id.lay_chat:
                // Stores a "1" flag under "chat_is_maker" before the chat opens, so it is written
                // even when the early break below is taken.
                SPManager.get().putString("chat_is_maker","1");
                // infoBean must already be loaded; before requestHomeData succeeds the tap does
                // nothing.
                if (infoBean == null) {
                    break;
                }
                RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(infoBean.getUid()), infoBean.getName());
                break;
            case R.id.tv_mem_name:
                showEdit("请添加TA的姓名");
                break;
            case R.id.tv_phone:
                showEdit("请添加TA的联系方式");
                break;
            case R.id.tv_marry:
                // Marriage options come from `marryList`, and only their names are shown. The
                // position chosen in the dialog maps back into this name list.
                NormalSelectionDialog dialog = createSelectDialog("marriage");
                ArrayList<String> list = new ArrayList<>();
                for (WheelBean.DataBean bean : marryList) {
                    list.add(bean.getName());
                }
                dialog.setDatas(list).show();
                break;
            case R.id.tv_mem_age:
                popBirthCustom();
                break;
            case R.id.tv_mem_edu:
                popCustom("education");
                break;
            case R.id.tv_mem_height:
                popCustom("height");
                break;
            case R.id.tv_mem_income:
                popCustom("monthly_pay");
                break;
            case R.id.tv_city:
                // Type 1 edits the client's own city; `tv_ze_address` passes 2 for the preferred
                // partner city.
                popAddress(1);
                break;
            case R.id.tv_property:
                popCustom("assets");
                break;
            case R.id.tv_ze_address:
                popAddress(2);
                break;
            case R.id.tv_ze_age:
                // Type 1 opens the range bar for the preferred age; `tv_ze_height` passes 2 for
                // the preferred height.
                showMore(1);
                break;
            case R.id.tv_ze_edu:
                popCustom("education_ze");
                break;
            case R.id.tv_ze_height:
                showMore(2);
                break;
            case R.id.tv_ze_income:
                popCustom("monthly_pay_ze");
                break;
            case R.id.tv_ze_marry:
                // Uses the same `marryList` as the client's own marriage status, but the
                // "marriage_ze" type routes the choice to the partner field.
                NormalSelectionDialog dialogze = createSelectDialog("marriage_ze");
                ArrayList<String> listze = new ArrayList<>();
                for (WheelBean.DataBean bean : marryList) {
                    listze.add(bean.getName());
                }
                dialogze.setDatas(listze).show();
                break;
            case R.id.tv_auth_name:
                // Each certification row writes its own label under `AUTH_TYPE` and then opens the
                // same change screen with the current `infoBean`.
                SPManager.get().putString(AUTH_TYPE,"实名");
                start(MatchAuthChangeFragment.newInstance(infoBean));
                break;
            case R.id.tv_auth_house:
                SPManager.get().putString(AUTH_TYPE,"房产");
                start(MatchAuthChangeFragment.newInstance(infoBean));
                break;
            case R.id.tv_auth_car:
                SPManager.get().putString(AUTH_TYPE,"车辆");
                start(MatchAuthChangeFragment.newInstance(infoBean));
                break;
            case R.id.tv_auth_edu:
                SPManager.get().putString(AUTH_TYPE,"学历");
                start(MatchAuthChangeFragment.newInstance(infoBean));
                break;
            case R.id.tv_auth_check:
                SPManager.get().putString(AUTH_TYPE,"照片");
                start(MatchAuthChangeFragment.newInstance(infoBean));
                break;
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loads the client details first, then starts six independent list requests. Their order
        // of completion is not fixed.
        requestHomeData();
        // These lists feed the pickers and the marriage dialog; tapping a field before its list
        // arrives shows an empty marriage dialog or opens no picker.
        getWheelData("monthly_pay");
        getWheelData("assets");
        getWheelData("age");
        getWheelData("height");
        getWheelData("marriage");
        getWheelData("education");
    }

    /**
     * The title string does two jobs: it is the dialog heading, and it is the switch key in the
     * right-button handler. A title that matches no case shows the dialog but saves nothing.
     */
    private void showEdit(final String title) {
        MDEditDialog mNormalEditDialog = new MDEditDialog.Builder(getActivity())
                .setTitleText(title)
                .setContentText("")
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(MDEditDialog dialog, View view) {
                        // Dismissing first and then reading `getEditTextContent` relies on the
                        // dialog keeping its text after dismissal. Each case sets the label
                        // locally and then posts one field.
                        dialog.dismiss();
                        switch (title) {
                            case "请添加TA的姓名":
                                mTvMemName.setCenterString(dialog.getEditTextContent());
                                changeUserInfo("name",dialog.getEditTextContent());
                                break;
                            case "请添加TA的联系方式":
                                mTvPhone.setCenterString(dialog.getEditTextContent());
                                changeUserInfo("phone",dialog.getEditTextContent());
                                break;
                            case "请添加TA的评价":
                                mTvApprise.setText(dialog.getEditTextContent());
                                changeUserInfo("assess",dialog.getEditTextContent());
                                break;
                        }
                    }
                }).build();
        mNormalEditDialog.show();
    }

    /**
     * Requests details for the logged-in user's stored "uid" and this `cid`. On success it saves
     * `infoBean`, rewrites every label and image, marks certifications and replaces the remark
     * list. On failure it only shows a toast.
     */
    public void requestHomeData() {
        addSubscription(MatchMakerFactory.getMakerClientDetails(SPManager.get().getStringValue("uid"), cid).subscribe(new Consumer<MatchClientDetailBean>() {
            @Override
            public void accept(MatchClientDetailBean detailBean) throws Exception {
                infoBean = detailBean.getData().getInfo();
                mTvMemName.setCenterString(infoBean.getName());
                // Numeric fields get a unit suffix; an age of 28 shows as "28岁" and a height of
                // 170 as "170cm".
                mTvMemAge.setCenterString(infoBean.getAge() + "岁");
                mTvMemEdu.setCenterString(infoBean.getEducation());
                mTvMemId.setCenterString(infoBean.getCid() + "");
                mTvMemHeight.setCenterString(infoBean.getHeight() + "cm");
                mTvMemIncome.setCenterString(infoBean.getMonthly_pay());
                GlideUtil.load(getActivity(), infoBean.getImg(), mImgBg);
                mTvApprise.setText(infoBean.getAssess());
                mTvProperty.setCenterString(infoBean.getAssets());
                mTvPhone.setCenterString(infoBean.getPhone());
                mTvMarry.setCenterString(infoBean.getMarriage());
                mTvRecNum.setText(infoBean.getRecommend());
                mTvCity.setCenterString(infoBean.getCity());
                // Partner-preference values are shown as they come back. The age and height ranges
                // get the same unit suffix as the client's own values, so "20-30" shows as
                // "20-30岁".
                mTvZeAge.setCenterString(infoBean.getOther_age()+"岁");
                mTvZeAddress.setCenterString(infoBean.getOther_city());
                mTvZeEdu.setCenterString(infoBean.getOther_education());
                mTvZeHeight.setCenterString(infoBean.getOther_height()+"cm");
                mTvZeIncome.setCenterString(infoBean.getOther_income());
                mTvZeMarry.setCenterString(infoBean.getOther_marriage());

                // A certification counts as done when its list is non-null and holds at least one
                // entry. An empty or null list leaves the row's right text as it was.
                if (infoBean.getHouse() != null && infoBean.getHouse().size() > 0){
                    mTvAuthHouse.setRightString("已认证");
                }
                if (infoBean.getReal() != null && infoBean.getReal().size() > 0){
                    mTvAuthName.setRightString("已认证");
                }
                if (infoBean.getVehicle() != null && infoBean.getVehicle().size() > 0){
                    mTvAuthCar.setRightString("已认证");
                }
                if (infoBean.getIs_education_arr() != null && infoBean.getIs_education_arr().size() > 0){
                    mTvAuthEdu.setRightString("已认证");
                }
                if (infoBean.getAttach() != null && infoBean.getAttach().size() > 0){
                    mTvAuthCheck.setRightString("已拍照");
                }
                // The remarks from this same response replace the adapter contents, so a reload
                // after `addRemark` shows the new remark.
                mDataAdapter.replaceData(detailBean.getData().getRemarks());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * The no-argument overload adds a remark instead of editing a profile field. Blank input is
     * rejected with a toast before any request is made.
     */
    private void showEdit() {
        MDEditDialog mNormalEditDialog = new MDEditDialog.Builder(getActivity())
                .setTitleText("添加备注")
                .setContentText("")
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                        // `Utils.isNullString` decides "empty"; only text that passes it reaches
                        // `addRemark`.
                        if (!Utils.isNullString(dialog.getEditTextContent())) {
                            addRemark(dialog.getEditTextContent());
                        } else {
                            ToastUtils.showShort("请输入添加文字");
                        }
                    }
                }).build();
        mNormalEditDialog.show();
    }

    /**
     * Sends uid, cid and the text as a plain map. Only a response code of 200 triggers a full
     * `requestHomeData` reload. Other codes are silently ignored, and network errors show a toast.
     */
    public void addRemark(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("cid", cid);
        map.put("text", content);
        addSubscription(MatchMakerFactory.addRemarks(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    requestHomeData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * `UploadHelper` is a shared instance, so `clear()` must run first; otherwise parameters from
     * an earlier update or image upload would be sent again. Exactly one profile field (`type`)
     * goes with uid and cid, and the server's message is toasted whatever its code.
     */
    private void changeUserInfo(String type,String content) {
        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("cid", cid + "");
        helper.addParameter(type, content);
        addSubscription(MatchMakerFactory.changeUserInfo(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                ToastUtils.showShort(listBean.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * Builds a fresh bottom dialog each call with a two-handle bar. The handle values reported by
     * the bar are used directly as ages or centimetres, not scaled.
     */
    private void showMore(final int type) {
        View view = View.inflate(getActivity(), R.layout.dialog_filter_age, null);
        DoubleHeadedDragonBar bar1 = view.findViewById(R.id.bar1);
        final TextView left = view.findViewById(R.id.tv_left);
        final TextView right = view.findViewById(R.id.tv_right);
        SuperButton btnSure = view.findViewById(R.id.btn_sure);
        // The distances match the label spans: 70 − 18 = 52 years and 200 − 145 = 55 cm. `age`
        // starts as the full span, so confirming without dragging sends "18-70" or "145-200".
        if (type == 1) {
            bar1.setDistance(52);
            left.setText("18岁");
            right.setText("70岁");
            age = "18-70";
        } else {
            bar1.setDistance(55);
            left.setText("145cm");
            right.setText("200cm");
            age = "145-200";
        }
        // After a drag ends, both labels and `age` are updated. For example, min 25 and max 35 in
        // age mode show "25岁" and "35岁" and store "25-35".
        bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
            @Override
            public void onEndTouch(int minPercentage, int maxPercentage) {
                super.onEndTouch(minPercentage, maxPercentage);
                if (type == 1) {
                    left.setText(minPercentage + "岁");
                    right.setText(maxPercentage + "岁");
                } else {
                    left.setText(minPercentage + "cm");
                    right.setText(maxPercentage + "cm");
                }
                age = minPercentage + "-" + maxPercentage;
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends `age` as "other_age" or "other_height", depending on the type
                // captured when the dialog was built.
                if (type == 1) {
                    mTvZeAge.setCenterString(age);
                    changeUserInfo("other_age",age);
                } else {
                    mTvZeHeight.setCenterString(age);
                    changeUserInfo("other_height",age);
                }
                customDialog.dismiss();
            }
        });
        // The field is replaced on every call, so the confirm listener always dismisses the dialog
        // shown by this call.
        customDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.94f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        customDialog.show();
    }

    /**
     * Built lazily once and then reused, so reopening shows the date the user last scrolled to
     * instead of resetting it.
     */
    private CustomDialog birthDialog;

    private void popBirthCustom() {
        if (birthDialog == null) {
            View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
            LinearLayout wheelviewContainer = (LinearLayout) view.findViewById(R.id.wheelview_container);
            final TextView sureView = (TextView) view.findViewById(R.id.tv_sure);

            // Shows year, month and day wheels inside the shared picker layout rather than in the
            // picker's own popup. The range and default date are fixed in the calls below.
            final DatePicker datePicker = new DatePicker(getActivity(), DateTimePicker.YEAR_MONTH_DAY);
            datePicker.setOffset(2);
            //设置可选时间的最大值
            datePicker.setRangeEnd(2020, 12, 31);
            //设置可选时间的最小值
            datePicker.setRangeStart(1970, 1, 1);
            //设置默认可选时间
            datePicker.setSelectedItem(1990, 1, 1);
            datePicker.setTopLineColor(0xffff88a2);
            datePicker.setLabelTextColor(0xffff88a2);
            datePicker.setDividerColor(0xffff88a2);
            datePicker.setTextSize(16);
            datePicker.setTextPadding(12);
            datePicker.setTextColor(getResources().getColor(R.color.balck_28));

            wheelviewContainer.addView(datePicker.getContentView());
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthDialog != null) {
                        birthDialog.dismiss();
                    }
                    // Joins the wheels as year-month-day without zero padding, for example year
                    // 1990, month 1, day 1 gives "1990-1-1". That text is sent as the "age" field.
                    mTvMemAge.setCenterString(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
                    changeUserInfo("age",mTvMemAge.getCenterString());
                }
            });
            birthDialog = new CustomDialog.Builder(getActivity())
                    .setView(view)
                    .setItemWidth(0.9f)
                    .setTouchOutside(true)
                    .setDialogGravity(Gravity.BOTTOM)
                    .build();
        }
        birthDialog.show();
    }

    /**
     * Shared across calls; each successful `popCustom` replaces it with a picker over the chosen
     * list. The confirm listener reads the selection from this field.
     */
    private SinglePicker<WheelBean.DataBean> picker = null;
    private CustomDialog themeDialog;

    /**
     * Inflates a new dialog view each call, sets a title and source list by type, and configures
     * the single-choice wheel. Confirm writes the chosen item's name to the matching label and,
     * for most types, posts it.
     */
    private void popCustom(final String type) {
        View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
        LinearLayout wheelviewContainer = (LinearLayout) view.findViewById(R.id.wheelview_container);
        final TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
        List<WheelBean.DataBean> source = null;
        // The "_ze" partner types reuse the client's own education and income lists, so both
        // pickers offer the same options.
        switch (type) {
            case "monthly_pay":
                TextView title = (TextView) view.findViewById(R.id.top);
                title.setText("请选择TA的月收入");
                source = incomeList;
                break;
            case "assets":
                TextView title1 = (TextView) view.findViewById(R.id.top);
                title1.setText("请选择TA的资产");
                source = assetList;
                break;
            case "age":
                TextView title2 = (TextView) view.findViewById(R.id.top);
                title2.setText("请选择TA的年龄");
                source = ageList;
                break;
            case "height":
                TextView title3 = (TextView) view.findViewById(R.id.top);
                title3.setText("请选择TA的身高");
                source = heightList;
                break;
            case "education":
                TextView title4 = (TextView) view.findViewById(R.id.top);
                title4.setText("请选择TA的学历");
                source = eduList;
                break;
            case "education_ze":
                TextView title5 = (TextView) view.findViewById(R.id.top);
                title5.setText("请选择择偶学历");
                source = eduList;
                break;
            case "monthly_pay_ze":
                TextView title6 = (TextView) view.findViewById(R.id.top);
                title6.setText("请选择择偶月收入");
                source = incomeList;
                break;
        }
        // A list that has not loaded yet opens no picker.
        if (source != null) {
            if (source.isEmpty()) {
                return;
            }
            // A new picker is created only when the list is non-empty. An empty list returns
            // before any dialog is built.
            picker = new SinglePicker<>(getActivity(), source);
        }

        picker.setCanceledOnTouchOutside(false);
        // Starts on the third item (index 2) with three visible offset rows, and cycling is off so
        // the wheel stops at both ends.
        picker.setSelectedIndex(2);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTextSize(16);
        picker.setShadowColor(0x1AFF88A2);
        picker.setTextColor(getResources().getColor(R.color.text_pink), getResources().getColor(R.color.gray_7b));
        picker.setTextPadding(20);
        // The picker's content view is placed inside this call's freshly inflated container, so it
        // is not reused between dialogs.
        wheelviewContainer.addView(picker.getContentView());
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
                // Dismisses the dialog first, then routes by the type captured when it opened.
                // Each case reads `picker.getSelectedItem().getName()` and shows that name.
                switch (type) {
                    case "education_ze":
                        mTvZeEdu.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("other_education",picker.getSelectedItem().getName());
                        break;
                    case "monthly_pay_ze":
                        mTvZeIncome.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("other_income",picker.getSelectedItem().getName());
                        break;
                    case "monthly_pay":
                        mTvMemIncome.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("monthly_pay",picker.getSelectedItem().getName());
                        break;
                    case "assets":
                        mTvProperty.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("assets",picker.getSelectedItem().getName());
                        break;
                    case "age":
                        mTvMemAge.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "height":
                        mTvMemHeight.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("height",picker.getSelectedItem().getName());
                        break;
                    case "education":
                        mTvMemEdu.setCenterString(picker.getSelectedItem().getName());
                        changeUserInfo("education",picker.getSelectedItem().getName());
                        break;
                }
            }
        });
        // Like `customDialog`, `themeDialog` is reassigned each call, so the confirm listener
        // closes the dialog just built.
        themeDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.9f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        themeDialog.show();
    }

    /**
     * Builds a list dialog whose item handler is chosen by `type`. "marriage_ze" writes the
     * partner's marriage field, and any other value writes the client's own. The text posted is
     * the item string at the tapped position.
     */
    private NormalSelectionDialog createSelectDialog(final String type) {
        return new NormalSelectionDialog.Builder(mContext)
                .setlTitleVisible(false)
                .setItemHeight(44)
                .setItemWidth(0.9f)
                .setItemTextSize(14)
                .setCancelTextColor(getResources().getColor(R.color.start_color))
                .setCancleButtonText(getResources().getString(R.string.cancel))
                .setOnItemListener(new DialogInterface.OnItemClickListener<NormalSelectionDialog>() {
                    @Override
                    public void onItemClick(NormalSelectionDialog dialog, View button, int position) {
                        if ("marriage_ze".equals(type)) {
                            mTvZeMarry.setCenterString(dialog.getDatas().get(position));
                            changeUserInfo("other_marriage",dialog.getDatas().get(position));
                        } else {
                            mTvMarry.setCenterString(dialog.getDatas().get(position));
                            changeUserInfo("marriage",dialog.getDatas().get(position));
                        }
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
    }

    /**
     * Picks a province and city with the county column hidden, starting from a fixed province and
     * city. `type` 1 saves to the client's city and any other value saves to the partner city.
     */
    private void popAddress(final int type) {
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (type == 1) {
                    // The city's id is posted, while the label shows "province-city" names; the id
                    // is also kept in `cityId` or `selectCityId`.
                    cityId = String.valueOf(city.getId());
                    mTvCity.setCenterString(province.getAreaName() + "-" + city.getAreaName());
                    changeUserInfo("city",cityId);
                } else {
                    selectCityId = String.valueOf(city.getId());
                    mTvZeAddress.setCenterString(province.getAreaName() + "-" + city.getAreaName());
                    changeUserInfo("other_city",selectCityId);
                }
            }
        });
        task.execute("江苏", "苏州市");
    }

    /**
     * Fetches one named option list. With code 200 it replaces the matching field's reference;
     * other codes and unknown types change nothing. Failures show the generic error string.
     */
    public void getWheelData(final String type) {
        addSubscription(MatchMakerFactory.getWheelData(type).subscribe(new Consumer<WheelBean>() {
            @Override
            public void accept(WheelBean persolHomePageBean) throws Exception {
                if (persolHomePageBean.getCode() == 200) {
                    if ("monthly_pay".equals(type)) {
                        incomeList = persolHomePageBean.getData();
                    } else if ("assets".equals(type)) {
                        assetList = persolHomePageBean.getData();
                    } else if ("age".equals(type)) {
                        ageList = persolHomePageBean.getData();
                    } else if ("height".equals(type)) {
                        heightList = persolHomePageBean.getData();
                    } else if ("marriage".equals(type)) {
                        marryList = persolHomePageBean.getData();
                    } else if ("education".equals(type)) {
                        eduList = persolHomePageBean.getData();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(getResources().getString(R.string.error_view_hint));
            }
        }));
    }

    /**
     * Requests storage read and write together. The callback gets a single boolean, so the gallery
     * opens only when both are granted, and otherwise a toast is shown.
     */
    private void requestWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // Opens the gallery for exactly one image, with no camera, and crops it square
                    // with a frame and grid. The image is compressed so that `onActivityResult`
                    // can read `getCompressPath()`. The result comes back with request code 1.
                    PictureSelector.create(MatchMakerClientInfoFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera (false)
                            .compress(true)
                            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                            .maxSelectNum(1)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .enableCrop (true)
                            .withAspectRatio(1,1)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)// 是否显示裁剪网格
                            .forResult(1);
                } else {
                    //拒绝授权做的处理
                    Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fields holding the last gallery result; `onActivityResult` overwrites them on each pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;
    private Bitmap bitmap;
    private List<String> picList = new ArrayList<>();

    /**
     * Any `RESULT_OK` is treated as a gallery result; the request code is not checked. The
     * compressed file is decoded into the header image at once, then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {// 选择照片
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                // Each pass reads element 0. With the selector limited to one image, this shows
                // that image once, and `media` then points to it for the upload below.
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                    mImgBg.setImageBitmap(bitmap);
                }
                changeUserImg(new File(media.getCompressPath()));
            }
        }
    }

    /**
     * Sends uid, cid, an "img" flag of "1" and the file through the same update call as
     * `changeUserInfo`. The shared helper is cleared first so earlier text fields are not resent.
     */
    private void changeUserImg(File file) {
        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("cid", cid + "");
        helper.addParameter("img", "1");
        // The key closes a quote and appends a filename attribute built from the file's own name,
        // so whatever part header is built from this key also carries the file name.
        helper.addParameter("file0\";filename=\"" + file.getName(), file);
        addSubscription(MatchMakerFactory.changeUserInfo(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                ToastUtils.showShort(listBean.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }
}
