package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.ExperDetailActivity;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertListAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertListBean;
import com.garteren.ysy.module.findtwo.expert.bean.UnReadBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list of experts with an unread-message badge; page holds the last page successfully loaded
 * and starts at 1.
 */
public class ExpertListFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mNavigation;
    private LinearLayout mTitleLay;
    private ImageView imgLeft;
    private RecyclerView mRlExpert;
    private ExpertListAdapter expertListAdapter;
    private ImageView mRightTv;
    private RoundMessageView messageView;
    private int page = 1;

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view creation pairs with one
        // registration while the view exists.
        com.garteren.ysy.utils.EventBusUtil.register(this);
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mTitleLay = (LinearLayout) mRootView.findViewById(R.id.title_lay);
        mRlExpert = (RecyclerView) mRootView.findViewById(R.id.rl_expert);
        mRightTv = (ImageView) mRootView.findViewById(R.id.tv_right);
        messageView = (RoundMessageView) mRootView.findViewById(R.id.msg_num);
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        mRightTv.setOnClickListener(this);
        imgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);

        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertListAdapter = new ExpertListAdapter();
        mRlExpert.setAdapter(expertListAdapter);
        expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ExperDetailActivity.class);
                // The id is read from the adapter's current data at click time, so it follows any
                // rows appended by getMore.
                intent.putExtra("id", expertListAdapter.getData().get(position).getE_id());
                startActivity(intent);
            }
        });

        // Passing the RecyclerView lets the adapter trigger getMore when the list is scrolled near
        // its end.
        expertListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlExpert);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                start(new UserHistoryFragment());
                break;
            case R.id.img_left:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page and the unread count load only when the fragment first becomes visible,
        // not in initView.
        requestHomeData();
        getUnread();
    }

    /**
     * Loads the page held in page and replaces the whole list; a non-200 code or an empty list
     * shows the empty state instead.
     */
    public void requestHomeData() {
        Observable<ExpertListBean> videoListBeanOBService =
                ExpertFactory.getExperList(page);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<ExpertListBean>() {
            @Override
            public void accept(ExpertListBean listBean) throws Exception {
                // An empty first page counts as "no content", not as the end of paging.
                if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    expertListAdapter.setNewData(listBean.getData());
                } else {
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
     * Requests page + 1 and only advances page after a non-empty 200 response, so a failed or
     * empty request can be retried from the same page.
     */
    void getMore() {
        Observable<ExpertListBean> videoListBeanOBService =
                ExpertFactory.getExperList(page + 1);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<ExpertListBean>() {
            @Override
            public void accept(ExpertListBean homeVideoBean) throws Exception {
                // Any non-200 code or an empty page ends paging for good through loadMoreEnd, not
                // just the last page.
                if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                    page++;
                    expertListAdapter.addData(homeVideoBean.getData());
                    expertListAdapter.loadMoreComplete();
                } else {
                    expertListAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            // An error marks load-more as failed, so it can be retried.
            @Override
            public void accept(Throwable throwable) throws Exception {
                expertListAdapter.loadMoreFail();

            }
        }));
    }

    /**
     * Fetches the unread chat count for the logged-in uid and shows it on the badge.
     */
    public void getUnread() {
        addSubscription(ExpertFactory.getChatUnread(LoginUtil.getUid()).subscribe(new Consumer<UnReadBean>() {
            @Override
            public void accept(UnReadBean listBean) throws Exception {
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
    public void isLogin(MessageEvent event) {
        // Only events with code 4136 refresh the badge; all other MessageEvents are ignored.
        if (event.getCode() == 4136) {
            getUnread();
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

}
