/*
 * Shows one expert's profile and lets the user send a first consultation message. The expert id
 * comes from the arguments as a String. Lazy init loads the expert's avatar, name, introduction,
 * score and tags into the header. The send button posts non-empty text, and a 200 reply opens
 * UserChatActivity for the same id and pops this fragment. Request errors show a network-error
 * toast.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.UserChatActivity;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ChatResponseBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertDetailBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ExpertChatFirstFragment extends BaseFragment {

    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private RelativeLayout mLayTop;
    private CircleImageView mImgHead;
    private TextView mTvName;
    private LinearLayout mLaySign;
    private SuperButton mBtnSign1;
    private SuperButton mBtnSign2;
    private SuperButton mBtnSign3;
    private TextView mTvSign;
    private TextView mTvContent;
    private RatingBar mRatingbar;
    private EditText mExpertEt;
    private SuperButton mSendBtn;
    /**
     * Read from the arguments in initView. It is used to load the profile and is passed on to
     * UserChatActivity, but it is not part of the send request.
     */
    private String e_id;

    /**
     * Null until getHomeData's success callback stores the loaded detail. It is only read inside
     * that callback.
     */
    ExpertInfoBean item = null;

    /**
     * Stores the id as a String under "id", matching the getString call in initView.
     */
    public static ExpertChatFirstFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ExpertChatFirstFragment fragment = new ExpertChatFirstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        getHomeData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        e_id = getArguments().getString("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mImgLeft = mRootView.findViewById(R.id.img_left);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mLayTop = mRootView.findViewById(R.id.lay_top);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mLaySign = mRootView.findViewById(R.id.lay_sign);
        mBtnSign1 = mRootView.findViewById(R.id.btn_sign1);
        mBtnSign2 = mRootView.findViewById(R.id.btn_sign2);
        mBtnSign3 = mRootView.findViewById(R.id.btn_sign3);
        mTvSign = mRootView.findViewById(R.id.tv_sign);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mRatingbar = mRootView.findViewById(R.id.ratingbar);
        mExpertEt = mRootView.findViewById(R.id.et_expert);
        mSendBtn = mRootView.findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text for which TextUtils.isEmpty is false is sent, so text made only of
                // spaces still goes through.
                String content = mExpertEt.getText().toString();
                if (!TextUtils.isEmpty(content)){
                    Utils.showOrHide(getActivity(), mExpertEt);
                    requestHomeData(content);
                } else
                    Toast.makeText(getActivity(), "咨询内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The recipient "o_id" is read from SPManager under "expert_num" rather than taken from e_id,
     * so it depends on a value saved earlier. "type" is 2 when LoginUtil reports the current user
     * as an expert and 1 otherwise. A non-200 reply shows the server's msg and keeps the typed
     * text in place.
     */
    public void requestHomeData(String msg) {

        Map<String, Object> map = new HashMap<>();
        map.put("o_id", SPManager.get().getStringValue("expert_num"));
        map.put("type", (LoginUtil.isExpert() ? 2 : 1));
        map.put("text", msg);
        addSubscription(ExpertFactory.expertSend(map)
                .subscribe(new Consumer<ChatResponseBean>() {
                    @Override
                    public void accept(ChatResponseBean detailBean) throws Exception {
                        if (detailBean.getCode() == 200) {
                            // The chat is opened with e_id before this fragment pops. Because of
                            // this, going back from the chat does not return to this first-message
                            // screen.
                            Intent intent = new Intent(getActivity(), UserChatActivity.class);
                            intent.putExtra("id", e_id);
                            startActivity(intent);
                            pop();
                        }else {
                            ToastUtils.showShort(detailBean.getMsg());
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
     * The response code is not checked, so getData() is used as it comes back. Any exception
     * thrown inside this consumer goes to RxJava's error consumer and shows the network-error
     * toast.
     */
    public void getHomeData() {
        addSubscription(ExpertFactory.getExpertDetail(e_id)
                .subscribe(new Consumer<ExpertDetailBean>() {
                    @Override
                    public void accept(ExpertDetailBean detailBean) throws Exception {
                        item = detailBean.getData();
                        GlideUtil.load(getActivity(), item.getImg(), mImgHead);

                        mTvName.setText(item.getName());
                        mTvContent.setText(item.getText());

                        // The score string is parsed and halved onto the rating bar. For example,
                        // "7" gives 3.5 stars. A score that is not a number throws
                        // NumberFormatException, which ends in the error toast.
                        mRatingbar.setStar(Float.parseFloat(item.getScore()) / 2.0f);

                        // Joins the tags with a space after each one. For example, ["a","b"]
                        // becomes "a b ", trailing space included.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String string : item.getArr()
                        ) {
                            stringBuffer.append(string + " ");
                        }

                        mTvSign.setText(stringBuffer.toString());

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
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_chat_first;
    }
}
