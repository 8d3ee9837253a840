/*
 * Shows the full profile of one customer, identified by otherCid, with an action button whose
 * label and behaviour depend on the "from" argument. initView binds the views and reads the
 * arguments. The lazy-init hook then calls requestHomeData, which fills the basic stats, the
 * matchmaker card, the partner-expectation rows and the verification badges from one server
 * response. That response is kept in infoBean, which the background-image tap also reads. In
 * CLIENT mode the button calls wantToRec, or, when myCid is -2, posts a tab-change event and pops.
 * In the other modes where the button is shown, it calls recSubmit. Both requests pop this
 * fragment on a 200 code.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.app.C;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.MatchCustomDetailBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import www.linwg.org.lib.LCardView;

public class MatchMakerUserMemInfoFrgment extends BaseFragment {
    private NavigationLayout mNavigation;
    private ImageView mImgBg;
    private TextView mTvName;
    private SuperButton mBtnAge, mBtnEdu, mBtnHeight, mBtnIncome;
    private ImageView mTvIsPhoto, mTvIsId, mTvIsPhone, mTvIsHouse, mTvIsEdu, mTvIsCar;
    private LCardView mTopLay;
    private TextView mTvPhoto, mTvId, mTvPhone, mTvHouse, mTvEdu, mTvCar;
    private TextView mTvMakerName, mTvSignMaker, mTvTimeMaker, mTvServiceMaker;
    private ImageView mImgMaker;
    private TextView mTvAppriseMaker;
    private SuperTextView mTvZeAge, mTvZeAddress, mTvZeMarry, mTvZeHeight, mTvZeIncome, mTvZeEdu;
    private SuperButton mBtnGo;
    /**
     * myCid also works as a sentinel: -1 makes the back arrow close the whole activity, and -2
     * makes the CLIENT button switch tabs instead of sending a request. otherCid is the customer
     * whose details are loaded.
     */
    private int myCid, otherCid;
    /**
     * Expected to be one of CLIENT, RECOMMAND, FILTER or RECORD, the values handled in initView;
     * it picks both the button label and the request sent by the button.
     */
    private String from = "";
    /**
     * Stays null until the first successful detail response, so the image tap checks it before
     * opening the preview.
     */
    private MatchCustomDetailBean.DataBean infoBean = null;

    /**
     * The keys "id", "otherId" and "from" must match the ones read back in initView.
     */
    public static MatchMakerUserMemInfoFrgment newInstance(int myCid, int otherCid, String from) {

        Bundle args = new Bundle();
        args.putInt("id", myCid);
        args.putInt("otherId", otherCid);
        args.putString("from", from);
        MatchMakerUserMemInfoFrgment fragment = new MatchMakerUserMemInfoFrgment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments are read first because the button set-up just below already depends on
        // from.
        myCid = getArguments().getInt("id");
        otherCid = getArguments().getInt("otherId");
        from = getArguments().getString("from");
        mBtnGo = mRootView.findViewById(R.id.btn_go);
        // Any value other than the four listed keeps the label from the layout and leaves the
        // button visible. RECORD hides it, so no click can reach the submit paths in that mode.
        switch (from) {
            case "CLIENT":
                mBtnGo.setText("我想认识TA");
                break;
            case "RECOMMAND":
            case "FILTER":
                mBtnGo.setText("确认推荐");
                break;
            case "RECORD":
                mBtnGo.setVisibility(View.GONE);
                break;
        }

        mNavigation = mRootView.findViewById(R.id.navigation);
        mImgBg = mRootView.findViewById(R.id.img_bg);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A myCid of -1 finishes the hosting activity; any other value only pops this
                // fragment.
                if (myCid == -1) {
                    getActivity().finish();
                } else {
                    pop();
                }
            }
        });

        mBtnAge = mRootView.findViewById(R.id.btn_age);
        mBtnEdu = mRootView.findViewById(R.id.btn_edu);
        mBtnHeight = mRootView.findViewById(R.id.btn_height);
        mBtnIncome = mRootView.findViewById(R.id.btn_income);

        mTvIsPhoto = mRootView.findViewById(R.id.tv_isPhoto);
        mTvIsId = mRootView.findViewById(R.id.tv_isId);
        mTvIsPhone = mRootView.findViewById(R.id.tv_isPhone);
        mTvIsHouse = mRootView.findViewById(R.id.tv_isHouse);
        mTvIsEdu = mRootView.findViewById(R.id.tv_isEdu);
        mTvIsCar = mRootView.findViewById(R.id.tv_isCar);
        mTopLay = mRootView.findViewById(R.id.top_lay);

        mTvPhoto = mRootView.findViewById(R.id.tv_photo);
        mTvId = mRootView.findViewById(R.id.tv_id);
        mTvPhone = mRootView.findViewById(R.id.tv_phone);
        mTvHouse = mRootView.findViewById(R.id.tv_house);
        mTvEdu = mRootView.findViewById(R.id.tv_edu);
        mTvCar = mRootView.findViewById(R.id.tv_car);

        mTvMakerName = mRootView.findViewById(R.id.tv_maker_name);

        mTvSignMaker = mRootView.findViewById(R.id.tv_sign_maker);
        mTvTimeMaker = mRootView.findViewById(R.id.tv_time_maker);
        mTvServiceMaker = mRootView.findViewById(R.id.tv_service_maker);

        mImgMaker = mRootView.findViewById(R.id.img_maker);
        mTvAppriseMaker = mRootView.findViewById(R.id.tv_apprise_maker);

        mTvZeAge = mRootView.findViewById(R.id.tv_ze_age);
        mTvZeAddress = mRootView.findViewById(R.id.tv_ze_address);
        mTvZeMarry = mRootView.findViewById(R.id.tv_ze_marry);
        mTvZeHeight = mRootView.findViewById(R.id.tv_ze_height);
        mTvZeIncome = mRootView.findViewById(R.id.tv_ze_income);
        mTvZeEdu = mRootView.findViewById(R.id.tv_ze_edu);

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("CLIENT".equals(from)) {
                    // With myCid of -2 no request is made; the event asks another screen to change
                    // its tab, and this fragment is then closed.
                    if (myCid == -2) {
                        EventBusUtil.sendEvent(new MessageEvent(C.MSG_CHANGE_MAKER_TAB));
                        pop();
                    } else {
                        wantToRec();
                    }
                } else {
                    // Reached for RECOMMAND, FILTER and any other visible-button mode that is not
                    // CLIENT.
                    recSubmit();
                }
            }
        });
        mRootView.findViewById(R.id.img_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail request succeeds, infoBean is null and the tap does nothing;
                // afterwards the preview shows the same image URL loaded into mImgBg, with
                // drag-to-close and no download button.
                if (infoBean != null)
                    ImagePreview.getInstance()
                            .setContext(getActivity())
                            .setImage(infoBean.getImg())
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            .setFolderName("BigImageViewDownload")
                            .setZoomTransitionDuration(300)
                            .setEnableDragClose(true)
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(R.drawable.load_failed).start();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loading starts from the lazy-init hook rather than initView, so all the views bound
        // there already exist when the response arrives.
        requestHomeData();

    }

    public void requestHomeData() {
        addSubscription(MatchMakerFactory.getMakerCustomerDetails(otherCid).subscribe(new Consumer<MatchCustomDetailBean>() {
            @Override
            public void accept(MatchCustomDetailBean detailBean) throws Exception {
                // Kept in the field so the background-image preview can reuse the image URL later.
                infoBean = detailBean.getData();
                mTvName.setText(infoBean.getName());
                // Numeric fields get a unit suffix by string concatenation, e.g. age 28 becomes
                // "28岁" and height 170 becomes "170cm".
                mBtnAge.setText(infoBean.getAge() + "岁");
                mBtnEdu.setText(infoBean.getEducation());
                mBtnHeight.setText(infoBean.getHeight() + "cm");
                mBtnIncome.setText(infoBean.getMonthly_pay());
                GlideUtil.load(getActivity(), infoBean.getImg(), mImgBg);
                mTvMakerName.setText(infoBean.getM_name());
                mTvAppriseMaker.setText(infoBean.getAssess());
                mTvSignMaker.setText(infoBean.getM_title());
                // Seniority and service count are wrapped in fixed labels, e.g. a seniority of 5
                // becomes "从业时间：5年".
                mTvTimeMaker.setText("从业时间：" + infoBean.getM_seniority() + "年");
                mTvServiceMaker.setText("累计服务人数：" + infoBean.getM_service_number() + "人");
                GlideUtil.load(getActivity(), infoBean.getM_img(), mImgMaker);

                // The other_* fields fill the partner-expectation rows through SuperTextView's
                // centre text, not through setText.
                mTvZeAge.setCenterString(infoBean.getOther_age() + "岁");
                mTvZeAddress.setCenterString(infoBean.getOther_city());
                mTvZeEdu.setCenterString(infoBean.getOther_education());
                mTvZeHeight.setCenterString(infoBean.getOther_height() + "cm");
                mTvZeIncome.setCenterString(infoBean.getOther_income());
                mTvZeMarry.setCenterString(infoBean.getOther_marriage());

                // Each badge changes to its confirmed text and icon only when its flag equals
                // exactly 1; any other value leaves the layout's default text and icon.
                if (infoBean.getIs_real() == 1) {
                    mTvId.setText("身份已认证");
                    mTvIsId.setImageResource(R.drawable.personal_icon_id_sure_two);
                }
                if (infoBean.getIs_house() == 1) {
                    mTvHouse.setText("房产已认证");
                    mTvIsHouse.setImageResource(R.drawable.personal_icon_house_sure_two);
                }
                if (infoBean.getIs_education() == 1) {
                    mTvEdu.setText("学历已认证");
                    mTvIsEdu.setImageResource(R.drawable.personal_icon_edu_sure_two);
                }
                if (infoBean.getIs_vehicle() == 1) {
                    mTvCar.setText("车辆已认证");
                    mTvIsCar.setImageResource(R.drawable.personal_icon_car_sure_two);
                }
                if (infoBean.getIs_photo() == 1) {
                    mTvPhoto.setText("照片已认证");
                    mTvIsPhoto.setImageResource(R.drawable.personal_icon_photo_sure_two);
                }
                if (infoBean.getIs_phone() == 1) {
                    mTvPhone.setText("手机已认证");
                    mTvIsPhone.setImageResource(R.drawable.personal_icon_phone_sure_two);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure only a toast is shown; the views keep their layout defaults, and
                // infoBean stays as it was, null on a first load.
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * The request body holds only the stored uid and lid values read from SPManager.
     */
    public void wantToRec() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("lid", SPManager.get().getStringValue("lid"));
        addSubscription(MatchMakerFactory.wantToRec(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                // The fragment is popped only on code 200, but the server's msg is toasted in
                // every case, so failures also show the server's reason.
                if (simpleResponse.code == 200) {
                    pop();
                }
                ToastUtils.showShort(simpleResponse.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }


    /**
     * Sends the current user's uid plus both customer ids; for example, from FILTER with myCid 7
     * and otherCid 9 the body is uid, cid=7, other_cid=9, type="1".
     */
    public void recSubmit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("cid", myCid);
        map.put("other_cid", otherCid);
        // FILTER maps to "1"; every other mode that reaches here, such as RECOMMAND, maps to "2".
        map.put("type", "FILTER".equals(from) ? "1" : "2");
        addSubscription(MatchMakerFactory.recSubmit(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    pop();
                }
                ToastUtils.showShort(simpleResponse.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }


    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used; the requests go straight through MatchMakerFactory, and
        // addSubscription keeps track of them.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_mem_info_user;
    }
}
