/*
 * Lists the current user's recommendation records in a pull-to-refresh RecyclerView, gated by the
 * is_open_maker value in SPManager. When that value is "1", lazy init loads the list and the
 * matchmaker's id; otherwise it shows the empty view. Tapping a row or its go button stores the
 * row's lid in SPManager and opens the member info screen in CLIENT or RECORD mode, chosen by the
 * row's is_success value. The right navigation button opens a RongIM private chat with the loaded
 * matchmaker id, and the left button finishes the activity or pops this fragment.
 */
package com.garteren.ysy.module.matchmaker.business.client;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.app.C;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.adapter.UserRecAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.ClientRecordBean;
import com.garteren.ysy.module.matchmaker.bean.MakerIdBean;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

public class UserRecRecordFragment extends BaseFragment {

    private RecyclerView mMemRl;
    private UserRecAdapter mDataAdapter = null;
    private SmartRefreshLayout mRefreshLayout;
    private NavigationLayout navigationLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        mMemRl = mRootView.findViewById(R.id.rl_mem);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        mRefreshLayout = mRootView.findViewById(R.id.srl_refresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // The chat opens only after getMakerId has filled makerId; before that, or after a failed
        // lookup, the button does nothing.
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isNullString(makerId)) {
                    // Sets chat_is_maker to "1" in SPManager before the chat starts, so code that
                    // reads this value sees it when the conversation opens.
                    SPManager.get().putString("chat_is_maker", "1");
                    RongIM.getInstance().startPrivateChat(getActivity(), makerId, "");
                }
            }
        });
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With is_open_maker set to "1", this fragment closes its whole activity;
                // otherwise it is popped off the fragment stack.
                if ("1".equals(SPManager.get().getStringValue("is_open_maker"))) {
                    getActivity().finish();
                } else {
                    pop();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without is_open_maker set to "1", the refresh indicator is stopped right away
                // and the empty view is shown, so no request is made.
                if ("1".equals(SPManager.get().getStringValue("is_open_maker"))) {
                    requestHomeData();
                } else {
                    refreshlayout.finishRefresh();
                    mLayoutStatusView.showEmpty();
                }
            }
        });
        // Assigned after the refresh listener is registered; the listener uses it only when a
        // refresh actually fires.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mMemRl.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 12dp divider between rows in the line_color colour.
        mMemRl.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 12), R.color.line_color));
        mDataAdapter = new UserRecAdapter();
        mMemRl.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The lid is saved to SPManager before navigating, so the opened screen can read
                // it; is_success 0 opens the CLIENT mode and any other value opens RECORD.
                SPManager.get().putString("lid", mDataAdapter.getData().get(position).getLid());
                if (mDataAdapter.getData().get(position).getIs_success() == 0) {
                    start(MatchMakerUserMemInfoFrgment.newInstance(0, mDataAdapter.getData().get(position).getCid(), "CLIENT"));
                } else {
                    start(MatchMakerUserMemInfoFrgment.newInstance(0, mDataAdapter.getData().get(position).getCid(), "RECORD"));
                }
            }
        });
        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_go:
                        // Repeats the row-click behaviour for the go button, so both paths save
                        // the same lid and open the same mode.
                        SPManager.get().putString("lid", mDataAdapter.getData().get(position).getLid());
                        if (mDataAdapter.getData().get(position).getIs_success() == 0) {
                            start(MatchMakerUserMemInfoFrgment.newInstance(0, mDataAdapter.getData().get(position).getCid(), "CLIENT"));
                        } else {
                            start(MatchMakerUserMemInfoFrgment.newInstance(0, mDataAdapter.getData().get(position).getCid(), "RECORD"));
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void retry() {
        EventBusUtil.sendEvent(new MessageEvent(C.MSG_CHANGE_MAKER_TAB));
        pop();
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragement_user_rec;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The list and the maker id are requested together and independently, so either one can
        // fail without affecting the other.
        if ("1".equals(SPManager.get().getStringValue("is_open_maker"))) {
            requestHomeData();
            getMakerId();
        } else {
            mLayoutStatusView.showEmpty();
        }
    }

    public void requestHomeData() {
        // Requests the records for the uid stored in SPManager, passing 1 as the second argument.
        addSubscription(MatchMakerFactory.getRecRecordUser(SPManager.get().
                getStringValue("uid"), 1).subscribe(new Consumer<ClientRecordBean>() {
            @Override
            public void accept(ClientRecordBean listBean) throws Exception {
                mRefreshLayout.finishRefresh();
                // A 200 response with at least one record replaces the whole adapter data; a 200
                // response with no records shows the error view, not the empty view.
                if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    mDataAdapter.replaceData(listBean.getData());
                } else {
                    mLayoutStatusView.showError();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The refresh indicator is stopped on failure too, so a pull-to-refresh never
                // stays spinning.
                mRefreshLayout.finishRefresh();
                mLayoutStatusView.showError();
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * Stays empty until a successful getMakerId response and gates the chat button.
     */
    private String makerId = "";

    public void getMakerId() {
        addSubscription(MatchMakerFactory.getMakerId(SPManager.get().
                getStringValue("uid")).subscribe(new Consumer<MakerIdBean>() {
            @Override
            public void accept(MakerIdBean listBean) throws Exception {
                if (200 == listBean.getCode()) {
                    // Converts the numeric uid from the response to the string id that RongIM uses
                    // as the chat target.
                    makerId = String.valueOf(listBean.getData().getUid());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mLayoutStatusView.showError();
                ToastUtils.showShort("网络错误");
            }
        }));
    }
}
