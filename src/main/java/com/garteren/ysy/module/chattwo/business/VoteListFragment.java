/*
 * Lists the votes of the group id stored under "g_id", a page at a time, and routes a tapped vote
 * to a results screen or a voting screen depending on whether the user has already voted.
 * getHoleList loads page mPage and replaces the list. getMore asks for mPage + 1 and advances
 * mPage only when that page has items. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView. Event 275 resets mPage to 1 and reloads. The "发起投票" button is
 * hidden unless LoginUtil reports manager level 1 or 2.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.CreatVoteActivity;
import com.garteren.ysy.module.chattwo.adapter.VotelistAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.VoteListBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRlVote;
    private NavigationLayout mNavigation;
    private VotelistAdapter voteAdapter = null;
    /**
     * Last page merged into the adapter, starting at 1. getMore raises it only after a non-empty
     * page, and event 275 sets it back to 1.
     */
    private int mPage = 1;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_all_group;
    }

    /**
     * Takes no arguments; the bundle stays empty.
     */
    public static VoteListFragment newInstance() {
        Bundle bundle = new Bundle();
        VoteListFragment indentFragment = new VoteListFragment();
        indentFragment.setArguments(bundle);
        return indentFragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are received only while this view
        // exists.
        EventBusUtil.register(this);
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRlVote = (RecyclerView) mRootView.findViewById(R.id.rl_all_group);
        mNavigation.setTitle("投票");
        mNavigation.setRightText("发起投票");
        mNavigation.setRightColor(getResources().getColor(R.color.text_blue_ff));
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // only managers may create a vote
        if(LoginUtil.getIsManager()== 1||LoginUtil.getIsManager() == 2){

        }else{
            // Any level other than 1 or 2 hides the create button.
            mNavigation.hideRight(true);
        }
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is checked again on click, so CreatVoteActivity opens only for levels
                // 1 and 2.
                if(LoginUtil.getIsManager()== 1||LoginUtil.getIsManager() == 2){
                    startActivity(new Intent(getActivity(), CreatVoteActivity.class));
                }

            }
        });
        mRlVote.setLayoutManager(new LinearLayoutManager(getActivity()));
        voteAdapter = new VotelistAdapter();
        mRlVote.setAdapter(voteAdapter);

        voteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // is_vote == 1 opens the results screen (VoteDetailFragment). Any other value
                // opens the voting screen (VoteDetailSendFragment). Both receive the item's v_id.
                if(voteAdapter.getData().get(position).getIs_vote()==1){
                    start(VoteDetailFragment.newInstance(voteAdapter.getData().get(position).getV_id()));
                }else{
                    start(VoteDetailSendFragment.newInstance(voteAdapter.getData().get(position).getV_id()));
                }
            }
        });

        voteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // The btn_go child repeats the row-tap routing, so both entry points lead to
                    // the same screen for a given vote.
                    case R.id.btn_go:
                        if(voteAdapter.getData().get(position).getIs_vote()==1){
                            start(VoteDetailFragment.newInstance(voteAdapter.getData().get(position).getV_id()));
                        }else{
                            start(VoteDetailSendFragment.newInstance(voteAdapter.getData().get(position).getV_id()));
                        }
                        break;
                }

            }
        });

        // Attaches load-more to mRlVote; each load-more request from the adapter runs getMore.
        voteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlVote);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        getHoleList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Sends uid only when it is not empty, plus page = mPage and the stored int g_id. On code 200
     * the whole adapter list is replaced. Other codes are ignored and errors are only logged. This
     * method does not reset mPage itself.
     */
    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        SPManager.get();
        if (!Utils.isNullString(SPManager.getStringValue("uid"))){
            SPManager.get();
            map.put("uid", SPManager.getStringValue("uid"));
        }
        map.put("page", mPage);
        SPManager.get();
        map.put("g_id",SPManager.getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.getVoteList(map)
                .subscribe(new Consumer<VoteListBean>() {
                    @Override
                    public void accept(VoteListBean homeGroupBean) throws Exception {
                        if (homeGroupBean.getCode() == 200) {
                            voteAdapter.replaceData(homeGroupBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    private void getMore() {
        Map<String, Object> map = new HashMap<>();
        SPManager.get();
        if (!Utils.isNullString(SPManager.getStringValue("uid"))){
            SPManager.get();
            map.put("uid", SPManager.getStringValue("uid"));
        }
        // mPage is not changed before the request, so an empty or failed reply leaves it as it was
        // and a retry asks for the same page. For example, with mPage 2 it requests page 3, and
        // only a non-empty page 3 sets mPage to 3.
        map.put("page", mPage + 1);
        SPManager.get();
        map.put("g_id",SPManager.getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.getVoteList(map).subscribe(new Consumer<VoteListBean>() {
            @Override
            public void accept(VoteListBean homeGroupBean) throws Exception {
                if (homeGroupBean.getCode() == 200) {
                    // An empty page leaves mPage unchanged and ends load-more.
                    if (homeGroupBean.getData() != null && homeGroupBean.getData().size() > 0) {
                        mPage++;
                        voteAdapter.addData(homeGroupBean.getData());
                        voteAdapter.loadMoreComplete();
                    } else {
                        voteAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-200 code is treated like an empty page and stops further loading.
                    voteAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
                // Unlike loadMoreEnd, this marks only this attempt as failed, so loading more can
                // still be tried after a network error.
                voteAdapter.loadMoreFail();
            }
        }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Handled on the main thread; codes other than 275 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        switch (event.getCode()) {
            // 275: a vote was submitted
            case 275: {
                // Resetting to page 1 first means the reload replaces the list with the first
                // page, and the next getMore asks for page 2.
                mPage = 1;
                getHoleList();
                break;
            }
        }
    }
}
