/*
 * Lists the matchmaker's customers in a refreshable RecyclerView, filtered by gender through a
 * radio group. Every filter change and every pull-to-refresh requests page 1 again, using the
 * gender currently held in the type field. A 200 response with items replaces the whole adapter
 * list and shows the content state. An empty or non-200 response shows the empty state, and a
 * network error shows the error state. Tapping an item opens that customer's detail screen, the
 * right navigation button opens AddUserFragment, and the left one finishes the activity.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.adapter.MatchClientAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.ClientRecordBean;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MatchMemListFragment extends BaseFragment {
    private RecyclerView mMemRl;
    private NavigationLayout navigationLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RadioGroup mSexGroup;
    private MatchClientAdapter mDataAdapter = null;
    /**
     * Current gender filter: "" means all, otherwise "男" or "女". It is stored so that
     * pull-to-refresh repeats the same filter.
     */
    private String type = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        mMemRl = mRootView.findViewById(R.id.rl_mem);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        mRefreshLayout = mRootView.findViewById(2131297411);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new AddUserFragment());
            }
        });
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Assigns the inherited status-view field that requestHomeData switches between content,
        // empty and error.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mMemRl.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new MatchClientAdapter();
        mMemRl.setAdapter(mDataAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reuses the last selected filter instead of resetting to all.
                requestHomeData(type);
            }
        });
        mSexGroup = mRootView.findViewById(R.id.group_sex);
        mSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case stores type before requesting, so a later pull-to-refresh uses the
                // same gender.
                switch (checkedId) {
                    case R.id.btn_all:
                        type = "";
                        requestHomeData(type);
                        break;
                    case R.id.btn_man:
                        type = "男";
                        requestHomeData(type);
                        break;
                    case R.id.btn_woman:
                        type = "女";
                        requestHomeData(type);
                        break;
                }
            }
        });
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are cast to MatchUserBean, and only their cid is passed to
                // the detail screen.
                start(MatchMakerClientInfoFragment.newInstance(((MatchUserBean) mDataAdapter.getData().get(position)).getCid()));
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load uses "" and so lists customers of every gender.
        requestHomeData("");
    }

    /**
     * Always asks for page 1, and the response replaces the whole list rather than appending, so
     * only the first page is ever shown.
     */
    public void requestHomeData(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("gender", type);
        map.put("page", 1);
        addSubscription(MatchMakerFactory.getMatchmakerCustomerList(map).subscribe(new Consumer<ClientRecordBean>() {
            @Override
            public void accept(ClientRecordBean listBean) throws Exception {
                mRefreshLayout.finishRefresh();
                // Both a non-200 code and an empty list fall into the empty-state branch;
                // replaceData is skipped there.
                if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    mDataAdapter.replaceData(listBean.getData());
                } else {
                    mLayoutStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the refresh header is finished too, as on the success path.
                mRefreshLayout.finishRefresh();
                mLayoutStatusView.showError();
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; the list request is made directly in requestHomeData.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_high_quality_mem;
    }
}
