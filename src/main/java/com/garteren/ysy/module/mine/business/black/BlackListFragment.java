/*
 * Shows the signed-in user's blocked users in a list that loads from the server one page at a
 * time, with a banner that links to the VIP center web page. initView sets up the views, the
 * adapter and the click handlers. The lazy-init callback then fetches page 1 and replaces the
 * list, and each scroll to the end calls getMore, which appends the next page. Only getMore reads
 * and advances the page counter, and both requests take the user id from SPManager.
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

public class BlackListFragment extends BaseFragment {
    private RecyclerView mRlPing;
    private PingListAdapter pingListAdapter;
    private TextView mTvOpen;
    private TextView mLeftTv;
    private TextView mRightTv;
    private TextView mTvTitle;
    private NavigationLayout mNavigation;
    private LinearLayout mVipLay;
    /**
     * Number of the last page added to the adapter. getallMovie fetches page 1 itself and leaves
     * this at 1.
     */
    private int page = 1;

    @Override
    protected RBasePresenter getPresenter() {
        // There is no presenter, so this fragment calls MineApiFactory directly.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_ping_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mNavigation.setTitle("拉黑的用户");
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mRlPing = mRootView.findViewById(R.id.rl_ping);
        mLeftTv = mRootView.findViewById(R.id.tv_left);
        mRightTv = mRootView.findViewById(R.id.tv_right);
        // This screen uses the same layout as PingListFragment, but only this screen sets these
        // two banner labels.
        mLeftTv.setText("拉黑用户名单不够用？");
        mRightTv.setText("提升拉黑名单上限");

        mVipLay = mRootView.findViewById(R.id.vip_lay);
        mTvOpen = mRootView.findViewById(R.id.tv_open);
        // Paint.setFlags replaces the whole flag set with just the underline flag, so
        // anti-aliasing has to be turned back on afterwards.
        mTvOpen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvOpen.getPaint().setAntiAlias(true);//抗锯齿

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                intent.putExtra("type", "vip");
                // The user id and app version are read from SPManager when the link is clicked,
                // not when the view is built, and are sent to the page as query parameters.
                intent.putExtra("H5flag", "http://m.app.example/h5/" + "vip-center-android.html" + "?uid=" + SPManager.get().getStringValue("uid") + "&app_version=" + SPManager.get().getStringValue("app_version"));
                startActivity(intent);
            }
        });

        // This status view is a base-class field, and it must be assigned before the first reply
        // switches it between content and empty.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        pingListAdapter = new PingListAdapter();
        // The divider is 0.5 dp, converted to pixels for the current screen density.
        mRlPing.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 0.5f), R.color.line_color));
        mRlPing.setAdapter(pingListAdapter);
        // Passing the RecyclerView lets the adapter call getMore when the user scrolls to the last
        // row.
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
                // The position indexes the adapter's current data, which holds every page loaded
                // so far. The tapped row's uid is passed as a string extra named id.
                intent.putExtra("id", String.valueOf(pingListAdapter.getData().get(position).getUid()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is requested here, on lazy initialisation, and not in initView.
        getallMovie(1);
    }

    private void getallMovie(int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getAllBlack(params)
                .subscribe(new Consumer<PingListBean>() {
                    @Override
                    public void accept(PingListBean movieBean) throws Exception {
                        // The header shows the total from the reply's sum field, not the number of
                        // rows in this page.
                        mTvTitle.setText("已拉黑的用户" + "(" + movieBean.getData().getSum() + ")");
                        // The upgrade banner is only ever hidden here; nothing in this fragment
                        // shows it again.
                        if (LoginUtil.isVip())
                            mVipLay.setVisibility(View.GONE);
                        // A missing or empty array switches to the empty view and leaves the
                        // adapter's data as it was.
                        if (movieBean.getData() != null && movieBean.getData().getArr().size() > 0) {
                            mLayoutStatusView.showContent();
                            // replaceData swaps the whole list, so any pages appended before are
                            // dropped.
                            pingListAdapter.replaceData(movieBean.getData().getArr());
                        } else
                            mLayoutStatusView.showEmpty();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and the status view stays as it was.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    void getMore() {
        Map<String, Object> params = new HashMap<>();
        // This asks for the page after the last one appended. With page at 1, the first call asks
        // for page 2.
        params.put("page", page + 1);
        params.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getAllBlack(params).subscribe(new Consumer<PingListBean>() {
            @Override
            public void accept(PingListBean homeVideoBean) throws Exception {
                // The counter advances only on a 200 reply that has rows. For example, appending
                // page 2 sets page to 2, and the next call asks for page 3.
                if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().getArr().size() > 0) {
                    page++;
                    pingListAdapter.addData(homeVideoBean.getData().getArr());
                    pingListAdapter.loadMoreComplete();
                } else {
                    // loadMoreEnd marks the list as finished, so the adapter stops calling
                    // getMore.
                    pingListAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }
}
