package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.bean.ExperTopBean;
import com.garteren.ysy.module.findtwo.expert.ExperDetailActivity;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertListAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertListBean;
import com.garteren.ysy.module.findtwo.expert.bean.UnReadBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家
 */
public class ExpertHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The fields below are the expert's own profile header, income figures and the expert list
     * below them.
     */
    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private TextView mTvTitle;
    private CircleImageView mImgHead;
    private TextView mTvName;
    private SuperButton mBtnSign1;
    private SuperButton mBtnSign2;
    private SuperButton mBtnSign3;
    private TextView mTvSign;
    private RoundMessageView messageView;
    private TextView mTvPrice;
    private RatingBar mRatingbar;
    private SuperButton mBtnMyChat;
    private SuperButton mBtnSet;
    private TextView mTvMonthIncome;
    private TextView mTvAllIncome;
    private TextView mTvTitle1;
    private RecyclerView mRlExpert;

    private ExpertListAdapter expertListAdapter;

    /**
     * Number of the last expert list page loaded. It increases only in getMore when a page returns
     * rows.
     */
    private int page = 1;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBusUtil.register(this);
        mNavigation = mRootView.findViewById(R.id.navigation);
        mImgLeft = mRootView.findViewById(R.id.img_left);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mBtnSign1 = mRootView.findViewById(R.id.btn_sign1);
        mBtnSign2 = mRootView.findViewById(R.id.btn_sign2);
        mBtnSign3 = mRootView.findViewById(R.id.btn_sign3);
        mTvSign = mRootView.findViewById(R.id.tv_sign);
        messageView = mRootView.findViewById(R.id.msg_num);
        mTvPrice = mRootView.findViewById(R.id.tv_price);
        mRatingbar = mRootView.findViewById(R.id.ratingbar);
        // The rating bar only displays the score, so taps are disabled.
        mRatingbar.setmClickable(false);
        mBtnMyChat = mRootView.findViewById(R.id.btn_my_chat);
        mBtnSet = mRootView.findViewById(R.id.btn_set);
        mTvMonthIncome = mRootView.findViewById(R.id.tv_month_income);
        mTvAllIncome = mRootView.findViewById(R.id.tv_all_income);
        mTvTitle1 = mRootView.findViewById(R.id.tv_title1);
        mRlExpert = mRootView.findViewById(R.id.rl_expert);
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);

        mBtnMyChat.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);

        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertListAdapter = new ExpertListAdapter();
        mRlExpert.setAdapter(expertListAdapter);

        expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ExperDetailActivity.class);
                intent.putExtra("id", expertListAdapter.getData().get(position).getE_id());
                startActivity(intent);
            }
        });

        expertListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlExpert);

    }

    /**
     * The list, the profile header and the unread count are loaded as three independent requests.
     * None of them waits for another, so they can finish in any order.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
        requestTopData();
        getUnread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_chat: // 我的聊天
                start(new ExpertHistoryListFragment());
                break;
            case R.id.btn_set: // 资料设置
                start(new ExpertEditFragment());
                break;
            case R.id.img_left: // 返回
                // The back button closes the whole activity instead of popping this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Fills the expert profile header only when the code is 200. Any other code leaves the views
     * as they are and shows no error.
     */
    public void requestTopData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        addSubscription(ExpertFactory.getExperTop(
                map)
                .subscribe(new Consumer<ExperTopBean>() {
                    @Override
                    public void accept(ExperTopBean listBean) throws Exception {
                        if (listBean.getCode() == 200) {
                            ExperTopBean.DataBean data = listBean.getData();
                            mTvName.setText(data.getName());
                            GlideUtil.load(getActivity(), data.getImg(), mImgHead);
                            mTvSign.setText(data.getText());
                            mTvPrice.setText(data.getPrice() + "桃花币/单次咨询");
                            // The server score is parsed from a string and halved for the star
                            // bar. For example, "9" gives 4.5 stars. A score that is not numeric
                            // makes parseFloat throw inside the consumer.
                            mRatingbar.setStar(Float.parseFloat(data.getScore()) / 2);
                            mTvMonthIncome.setText("本月收益：￥" + data.getMonth_money());
                            mTvAllIncome.setText("累计收益：￥" + data.getWhole_money());
                            // Each label in arr makes its tag button visible when the text
                            // contains the matching keyword. Buttons are never hidden again here,
                            // so a label shown by an earlier load stays visible.
                            for (String string : data.getArr()) {
                                if (string.contains("法务专家")) {
                                    mBtnSign1.setVisibility(View.VISIBLE);
                                }
                                if (string.contains("心理专家")) {
                                    mBtnSign2.setVisibility(View.VISIBLE);
                                }
                                if (string.contains("情感专家")) {
                                    mBtnSign3.setVisibility(View.VISIBLE);
                                }
                            }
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
     * Loads the page held in page and replaces the adapter data. Both a non-200 code and an empty
     * list show the empty state.
     */
    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        map.put("page", page);
        addSubscription(ExpertFactory.
                getExperListByExper(map)
                .subscribe(new Consumer<ExpertListBean>() {
                    @Override
                    public void accept(ExpertListBean listBean) throws Exception {
                        if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            expertListAdapter.setNewData(listBean.getData());
                        }else {
                            mLayoutStatusView.showEmpty();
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
     * Asks for the next page while leaving page unchanged, and advances page only after rows
     * arrive. For example, with page 1 it fetches 2 and moves to 2 on success. An empty reply ends
     * load-more; a failure marks it failed.
     */
    void getMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page + 1);
        map.put("uid", LoginUtil.getUid());
        addSubscription(ExpertFactory.getExperListByExper(map)
                .subscribe(new Consumer<ExpertListBean>() {
                    @Override
                    public void accept(ExpertListBean homeVideoBean) throws Exception {
                        if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                            page++;
                            expertListAdapter.addData(homeVideoBean.getData());
                            expertListAdapter.loadMoreComplete();
                        } else {
                            expertListAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        expertListAdapter.loadMoreFail();
                    }
                }));
    }

    public void getUnread() {
        addSubscription(ExpertFactory.getChatUnread(
                LoginUtil.getUid())
                .subscribe(new Consumer<UnReadBean>() {
                    @Override
                    public void accept(UnReadBean listBean) throws Exception {
                        // The unread count is set without checking the response code.
                        messageView.setMessageNumber(listBean.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent messageEvent) {
        // Event code 4136 only refreshes the unread count here; the list and profile header are
        // not reloaded.
        if (messageEvent.getCode() == 4136) {
            getUnread();
        }
    }
}
