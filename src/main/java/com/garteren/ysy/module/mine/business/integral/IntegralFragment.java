/*
 * Lists the user's points records one page at a time. onLazyInitView loads page 1, and the
 * adapter's load-more callback asks for the page after the last one shown. load sends uid and page
 * to MineApiFactory.getIntegralList, and the page number decides whether the reply fills the list
 * or is appended to it. Page 1 drives the status view (content, empty or error), while later pages
 * drive the adapter's load-more footer.
 */
package com.garteren.ysy.module.mine.business.integral;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.InvitationDetailListEntity;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 积分明细: the points the user earned (check-ins, tasks), newest first, one page at a time.
 */
public class IntegralFragment extends BaseFragment {
    /**
     * This is the highest page shown so far. It stays 1 after the first load and only moves
     * forward when a later page returns rows, so after a failed page the next load-more asks for
     * that same page again.
     */
    private int page = 1;
    private MultipleStatusView mStatusView;
    private BaseQuickAdapter<InvitationDetailListEntity.DataBeanX.DataBean, BaseViewHolder> mAdapter;

    public static IntegralFragment newInstance() {
        return new IntegralFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_integral;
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
        RecyclerView list = mRootView.findViewById(R.id.rl_integral);
        mAdapter = new BaseQuickAdapter<InvitationDetailListEntity.DataBeanX.DataBean, BaseViewHolder>(R.layout.item_blind) {
            @Override
            protected void convert(BaseViewHolder helper, InvitationDetailListEntity.DataBeanX.DataBean item) {
                helper.setText(R.id.tv_title, item.getReason() + "  " + DateTimeUitl.getTimePoint(String.valueOf(item.getCreate_time())));
                helper.setText(R.id.tv_price, "+" + item.getNumber());
            }
        };
        list.setAdapter(mAdapter);
        // The listener is bound to the list so the adapter fires it near the end of the data. With
        // page at 3 it requests page 4.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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
        addSubscription(MineApiFactory.getIntegralList(map).subscribe(new Consumer<InvitationDetailListEntity>() {
            @Override
            public void accept(InvitationDetailListEntity bean) throws Exception {
                // A reply counts as having rows only with code 200, a data object and a non-empty
                // inner list. Any other reply is handled like an empty one, so a non-200 reply on
                // page 1 shows the empty state, not the error state.
                boolean some = bean.getCode() == 200 && bean.getData() != null && bean.getData().getData().size() > 0;
                if (pageNum == 1) {
                    if (some) {
                        mStatusView.showContent();
                        mAdapter.setNewData(bean.getData().getData());
                    } else {
                        mStatusView.showEmpty();
                    }
                } else if (some) {
                    page = pageNum;
                    mAdapter.addData(bean.getData().getData());
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors follow the same split: page 1 shows the error state, and a later page
                // marks the footer as failed and leaves page unchanged.
                if (pageNum == 1) {
                    mStatusView.showError();
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        }));
    }
}
