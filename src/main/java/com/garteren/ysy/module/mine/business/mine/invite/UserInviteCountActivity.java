/*
 * Shows a paged, pull-to-refresh list of the users the signed-in user invited, with a header
 * giving the total. initEventAndData loads page 1, load-more asks for page + 1, and a refresh
 * clears the list and reloads page 1. page advances only when a later page actually returns rows,
 * so an empty or failed load-more leaves it unchanged and the next attempt asks for the same
 * number. Each reply drives the adapter's load-more state, which can be complete, ended or failed.
 */
package com.garteren.ysy.module.mine.business.mine.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.adapter.UserInviteAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.UserInviteListEntity;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.flow.NavigationNoMargin;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.RLog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class UserInviteCountActivity extends BaseActivity {

    private RecyclerView mRecordRecyclerview;
    private TextView mAttentionCount;
    private UserInviteAdapter inviteAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The last page that loaded successfully, starting at 1.
     */
    private int page = 1;
    private NavigationNoMargin mNavigation;
    private CustomDialog customDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_invite_count;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mLayoutStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        mRecordRecyclerview = (RecyclerView) findViewById(R.id.record_recyclerview);
        mAttentionCount = (TextView) findViewById(R.id.attention_count);
        mNavigation = (NavigationNoMargin) findViewById(R.id.navigation);

        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inviteAdapter = new UserInviteAdapter();
        mRecordRecyclerview.setAdapter(inviteAdapter);
        inviteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is not advanced here; the success handler increments it only after rows for
                // page + 1 arrive.
                getUserInvitationList(page + 1);
            }
        }, mRecordRecyclerview);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before the reload, and resets page so the next load-more asks
                // for 2 again.
                inviteAdapter.getData().clear();
                inviteAdapter.notifyDataSetChanged();
                page = 1;
                getUserInvitationList(page);
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The loading state stays until the first reply, since both the success and error
        // consumers switch to content.
        mLayoutStatusView.showLoading();
        page = 1;
        getUserInvitationList(page);
    }

    /**
     * 加载邀请用户列表
     */
    private void getUserInvitationList(int mPage) {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        map.put("page", mPage);

        addSubscription(MineApiFactory.awardDataList(map)
                .subscribe(new Consumer<UserInviteListEntity>() {
                    @Override
                    public void accept(UserInviteListEntity listEntity) throws Exception {
                        mRefreshLayout.setRefreshing(false);
                        mLayoutStatusView.showContent();
                        if (listEntity.getCode() == 200) {
                            // The total is shown only when the reply carries a data object.
                            if (listEntity.getData() != null) {
                                mAttentionCount.setText("邀请总人数(" + listEntity.getData().getTotal() + ")");
                            }
                            if (listEntity.getData() != null && listEntity.getData().getData().size() > 0) {
                                // Example: with page at 1, load-more requests 2, rows arrive, page
                                // becomes 2 and the rows are appended. A page-1 reply instead
                                // replaces the whole list through setNewData.
                                if (mPage > 1) {
                                    page++;
                                    inviteAdapter.addData(listEntity.getData().getData());
                                    inviteAdapter.loadMoreComplete();
                                } else {
                                    inviteAdapter.setNewData(listEntity.getData().getData());
                                }
                            } else {
                                // A null or empty data list ends load-more, whether it was the
                                // first page or a later one.
                                inviteAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-200 reply on page 1 shows the empty view, whose info_invite
                            // text closes the screen; on a later page it only ends load-more.
                            if (mPage == 1) {
                                mLayoutStatusView.showEmpty();
                                TextView mInfoInvite = (TextView) mLayoutStatusView.findViewById(R.id.info_invite);
                                mInfoInvite.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                inviteAdapter.loadMoreEnd();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RLog.e(throwable);
                        mRefreshLayout.setRefreshing(false);
                        mLayoutStatusView.showContent();
                        // A failed first page just shows whatever the list already held, while a
                        // failed later page puts load-more into its failed state and leaves page
                        // unchanged.
                        if (mPage > 1) {
                            inviteAdapter.loadMoreFail();
                        }
                    }
                }));
    }

}
