/*
 * Lists the users who liked the current user one page at a time, using PingListAdapter for the
 * rows. Page 1 loads from onLazyInitView, and each load-more asks for the page after the last one
 * shown. load posts uid and page to MineApiFactory.getMyLike and either replaces or appends rows
 * depending on the page number. Tapping a row opens another user's screen for that row's uid.
 */
package com.garteren.ysy.module.mine.business.like;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.adapter.PingListAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.PingListBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 谁喜欢我: the users who liked the current user, newest first, one page at a time; a row opens
 * the user's profile.
 */
public class MineLikeFragment extends BaseFragment {
    /**
     * This is the highest page shown so far. It stays 1 after the first load and only rises when a
     * later page returns rows.
     */
    private int page = 1;
    private PingListAdapter mAdapter;
    private MultipleStatusView mStatusView;

    public static MineLikeFragment newInstance() {
        return new MineLikeFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_mine_like;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mStatusView = mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView list = mRootView.findViewById(R.id.rl_like);
        mAdapter = new PingListAdapter();
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the uid comes from the row that
                // was tapped. It is passed as a string under the "id" extra.
                Intent intent = IntentUtil.getOtherIntent(getActivity());
                intent.putExtra("id", String.valueOf(mAdapter.getData().get(position).getUid()));
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // This always requests page + 1. Because page is not advanced on a failure, a
                // retried load-more asks for the same page again.
                load(page + 1);
            }
        }, list);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        load(1);
    }

    private void load(final int pageNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("page", pageNum);
        addSubscription(MineApiFactory.getMyLike(map).subscribe(new Consumer<PingListBean>() {
            @Override
            public void accept(PingListBean bean) throws Exception {
                // Rows count only with code 200, a data object and a non-empty arr. A non-200
                // reply on page 1 therefore shows the empty state, not the error state.
                boolean some = bean.getCode() == 200 && bean.getData() != null && bean.getData().getArr().size() > 0;
                if (pageNum == 1) {
                    if (some) {
                        mStatusView.showContent();
                        mAdapter.setNewData(bean.getData().getArr());
                    } else {
                        mStatusView.showEmpty();
                    }
                } else if (some) {
                    page = pageNum;
                    mAdapter.addData(bean.getData().getArr());
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only page 1 failures change the status view. Later failures mark the footer as
                // failed so the user can retry.
                if (pageNum == 1) {
                    mStatusView.showError();
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        }));
    }
}
