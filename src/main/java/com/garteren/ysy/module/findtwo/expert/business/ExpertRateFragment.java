/*
 * Lets the user rate one expert and submit that rating. onLazyInitView loads the expert's detail
 * by the uid argument to show the avatar and name. The user sets three star bars, an anonymous
 * toggle and optional text, and the apply button posts them through ExpertFactory.expertRate. A
 * reply with code 200 finishes the host activity, and network errors show a toast.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertDetailBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ExpertRateFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mNavigation;
    private CircleImageView mImgHead;
    private EditText mEtContent;
    private TextView mSignTv;
    private SuperButton mBtnApply;
    private ImageView imgLeft;
    private RadioButton mRadioNi;
    /**
     * Anonymous flag, flipped by the radio button's click listener and sent as is_anonymous 1 or
     * 0.
     */
    private boolean ni = false;
    private AppCompatRatingBar mRateAll;
    private AppCompatRatingBar mRateProfession;
    private AppCompatRatingBar mRateService;
    /**
     * Id of the expert being rated, used only to load the detail. The submission instead takes its
     * uid and o_id from stored preferences.
     */
    private String uid;
    /**
     * Detail of the expert, assigned when getHomeData gets a response.
     */
    ExpertInfoBean item = null;

    public static ExpertRateFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("uid", id);
        ExpertRateFragment fragment = new ExpertRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_rate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        uid = getArguments().getString("uid");
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mImgHead = (CircleImageView) mRootView.findViewById(R.id.img_head);
        mEtContent = (EditText) mRootView.findViewById(R.id.et_content);
        mSignTv = (TextView) mRootView.findViewById(R.id.tv_sign);
        mBtnApply = (SuperButton) mRootView.findViewById(R.id.btn_apply);

        imgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);

        mRadioNi = (RadioButton) mRootView.findViewById(R.id.radio_ni);
        mRateAll = (AppCompatRatingBar) mRootView.findViewById(R.id.rate_all);
        mRateProfession = (AppCompatRatingBar) mRootView.findViewById(R.id.rate_profession);
        mRateService = (AppCompatRatingBar) mRootView.findViewById(R.id.rate_service);

        // A RadioButton checks itself on a click but never unchecks, so the state is tracked in ni
        // and set explicitly. Starting from ni false, a tap checks the button and sets ni true;
        // the next tap unchecks it and sets ni false.
        mRadioNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ni) {
                    mRadioNi.setChecked(false);
                    ni = false;
                } else {
                    mRadioNi.setChecked(true);
                    ni = true;
                }
            }
        });

        // The apply button submits whatever the form holds at the moment of the tap.
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHomeData();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getHomeData();
    }

    public void requestHomeData() {
        Map<String, Object> strMap = new HashMap<>();
        // "uid" is the stored user id, and "o_id" is the value stored under "expert_num", not the
        // uid argument.
        strMap.put("uid", SPManager.get().getStringValue("uid"));
        strMap.put("o_id", SPManager.get().getStringValue("expert_num"));
        // Star values are doubled before sending and stay floats, so 3.5 stars becomes 7.0.
        strMap.put("service", mRateService.getRating() * 2);
        strMap.put("major", mRateProfession.getRating() * 2);
        strMap.put("whole", mRateAll.getRating() * 2);
        strMap.put("is_anonymous", ni ? 1 : 0);
        // The "text" key is left out entirely when Utils.isNullString treats the input as empty.
        if (!Utils.isNullString(mEtContent.getText().toString())) {
            strMap.put("text", mEtContent.getText().toString());
        }
        Observable<SimpleResponse> videoListBeanOBService =
                ExpertFactory.expertRate(strMap);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                // The server's msg is shown whatever the code. Only code 200 finishes the whole
                // host activity, rather than popping this fragment.
                ToastUtils.showShort(detailBean.msg);
                if (detailBean.code == 200) {
                    getActivity().finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                pop();
                break;
            default:
                break;
        }
    }

    public void getHomeData() {
        Observable<ExpertDetailBean> videoListBeanOBService =
                ExpertFactory.getExpertDetail(uid);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<ExpertDetailBean>() {
            @Override
            public void accept(ExpertDetailBean detailBean) throws Exception {
                // Fills the avatar through GlideUtil and the name label from the returned data,
                // whatever the response code.
                item = detailBean.getData();
                GlideUtil.load(mContext, item.getImg(), mImgHead);
                mSignTv.setText("待评专家：" + item.getName());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * No presenter is supplied; requests go straight through ExpertFactory.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

}
