/*
 * Shows the signed-in user's shielded users, fetched with MineApiFactory.getAllPing, using the
 * same layout and flow as BlackListFragment. initView sets up the views and listeners. The
 * lazy-init callback fetches page 1 and replaces the adapter's data, and scrolling to the end
 * calls getMore, which appends the following page and advances the page field only on success.
 * Unlike the blocked list, a failed load-more here is passed on to the adapter.
 */
package com.garteren.ysy.module.mine.business.black;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.mine.adapter.PingListAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.PingListBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class PingListFragment extends BaseFragment {
    private RecyclerView mRlPing;
    private PingListAdapter pingListAdapter;
    private TextView mTvOpen;
    private NavigationLayout mNavigation;
    private TextView mTvTitle;
    private LinearLayout mVipLay;
    /**
     * Number of the last page added to the adapter. Page 1 comes from getallMovie, which does not
     * change this field.
     */
    private int page = 1;

    @Override
    protected RBasePresenter getPresenter() {
        // This fragment returns no presenter and calls the API factory itself.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_ping_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setTitle("屏蔽的用户");
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mRlPing = mRootView.findViewById(R.id.rl_ping);
        mVipLay = mRootView.findViewById(R.id.vip_lay);
        mTvOpen = mRootView.findViewById(R.id.tv_open);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is set again on the next line.
        mTvOpen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvOpen.getPaint().setAntiAlias(true);//抗锯齿

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                intent.putExtra("type", "vip");
                // Both query values are read from SPManager at click time, so the link always
                // carries the current uid and app version.
                intent.putExtra("H5flag", "http://m.app.example/h5/" + "vip-center-android.html"+"?uid="+SPManager.get().getStringValue("uid")+"&app_version="+SPManager.get().getStringValue("app_version"));
                startActivity(intent);
            }
        });
        // This status view must be assigned before any request, because both outcomes of the first
        // load switch it.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        pingListAdapter = new PingListAdapter();
        // The 0.5 dp divider height is converted to pixels for the device.
        mRlPing.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 0.5f), R.color.line_color));
        mRlPing.setAdapter(pingListAdapter);
        // With the RecyclerView passed in, the adapter fires getMore when the last row comes into
        // view. Its footer is then driven by loadMoreComplete, loadMoreEnd and loadMoreFail below.
        pingListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlPing);
        pingListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = IntentUtil.getOtherIntent(getActivity());
                // The row at this position in the adapter's accumulated data gives the uid, which
                // is passed on as a string extra named id.
                intent.putExtra("id", String.valueOf(pingListAdapter.getData().get(position).getUid()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first request waits for lazy initialisation, so the list is fetched once, when the
        // fragment first needs it.
        getallMovie(1);
    }

    private void getallMovie(int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("uid", SPManager.get().getStringValue("uid"));

        addSubscription(MineApiFactory.getAllPing(params)
                .subscribe(new Consumer<PingListBean>() {
                    @Override
                    public void accept(PingListBean movieBean) throws Exception {
                        // The count is shown only when the reply carries a data object.
                        if (movieBean.getData() != null)
                            mTvTitle.setText("已屏蔽的用户" + "(" + movieBean.getData().getSum() + ")");
                        // VIP users have the upgrade banner hidden; it is never made visible again
                        // here.
                        if (LoginUtil.isVip())
                            mVipLay.setVisibility(View.GONE);

                        // If there are no rows, the empty view is shown instead of an empty list,
                        // and the adapter keeps whatever it held.
                        if (movieBean.getData() != null && movieBean.getData().getArr().size() > 0) {
                            mLayoutStatusView.showContent();
                            // This replaces all rows, including any added by earlier getMore
                            // calls.
                            pingListAdapter.replaceData(movieBean.getData().getArr());
                        } else
                            mLayoutStatusView.showEmpty();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures of the first load are logged only, and the status view keeps
                        // its current state.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    void getMore() {
        Map<String, Object> params = new HashMap<>();
        // This requests the page after the last one appended. Starting from page 1, the first call
        // requests page 2.
        params.put("page", page + 1);
        params.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getAllPing(params).subscribe(new Consumer<PingListBean>() {
            @Override
            public void accept(PingListBean homeVideoBean) throws Exception {
                // Paging moves on only when the code is 200 and at least one row came back. For
                // example, with page at 2, a good reply for page 3 makes the next call ask for
                // page 4.
                if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().getArr().size() > 0) {
                    page++;
                    pingListAdapter.addData(homeVideoBean.getData().getArr());
                    pingListAdapter.loadMoreComplete();
                } else {
                    // A non-200 code or an empty page ends paging, and the adapter makes no
                    // further getMore calls.
                    pingListAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            // The adapter is told the load failed, so the footer offers a retry.
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
                pingListAdapter.loadMoreFail();
            }
        }));
    }
}
