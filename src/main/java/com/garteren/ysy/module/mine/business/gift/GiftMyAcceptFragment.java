/*
 * Shows the current user's gifts in a three-column grid, with a total-value line and a link to the
 * matching record list. The type string in the fragment arguments selects the mode: "1" hides the
 * total and labels the link as sent records, and any other value shows the total with received
 * records. The presenter is asked for data, using the stored uid, after lazy init and on each
 * pull-to-refresh. Results come back through setHomeData, which ends the refresh animation and
 * fills or empties the grid.
 */
package com.garteren.ysy.module.mine.business.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.adapter.GiftAdapter;
import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.garteren.ysy.widget.GiftPannelView;
import com.rayhahah.rbase.base.RBaseFragment;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class GiftMyAcceptFragment extends BaseFragment<GiftMyAcceptPresenter> implements View.OnClickListener, GiftMyAcceptContract.IHomeView {

    private RecyclerView mDongtaiList;

    private GiftAdapter mDateAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private TextView mTvSum;
    private TextView tv_record;

    private String mType;


    private int page = 1;

    /**
     * Stores the type in the arguments so that initView can read it back after the fragment is
     * recreated.
     */
    public static GiftMyAcceptFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        GiftMyAcceptFragment indexFragment = new GiftMyAcceptFragment();
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.gift_my_accept;
    }

    @Override
    protected GiftMyAcceptPresenter getPresenter() {
        return new GiftMyAcceptPresenter(this);
    }



    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    GiftPannelView pannelView = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are set only by newInstance, so creating the fragment any other way leaves
        // getArguments null and this line throws.
        mType = getArguments().getString("type");
        mTvSum = mRootView.findViewById(R.id.tv_sum);
        tv_record = mRootView.findViewById(R.id.tv_record);
        mDongtaiList = mRootView.findViewById(R.id.recyclerView);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);

        // Putting the literal first lets a null type fall through to the received-records branch
        // instead of throwing.
        if("1".equals(mType)){
            mTvSum.setVisibility(View.GONE);
            tv_record.setText("送礼记录");
        }else{
            mTvSum.setVisibility(View.VISIBLE);
            tv_record.setText("收礼记录");
        }

        // The record screen is started on the parent fragment, so this fragment must sit inside an
        // RBaseFragment parent. It passes on the same mType so the records match this mode.
        mRootView.findViewById(R.id.lay_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RBaseFragment)getParentFragment()).start(GiftRecordFragment.newInstance(mType));

            }
        });


        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        pannelView = new GiftPannelView(getActivity());


        // Three gifts per row, and with vertical scrolling switched off the list never scrolls by
        // itself.
        mDongtaiList.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mDateAdapter = new GiftAdapter();
        mDongtaiList.setAdapter(mDateAdapter);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // A refresh repeats the same request as the first load, using the uid stored in
                // SPManager.
                mPresenter.requestHomeData(SPManager.get().getStringValue("uid"),mType);
            }

        });

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first data request is sent here, after the base lazy-init hook, rather than in
        // initView.
        mPresenter.requestHomeData(SPManager.get().getStringValue("uid"),mType);
    }

    @Override
    public void setHomeData(GiftBoxBean homeBeans) {
        // The refresh header stops first, so it ends whatever the response holds.
        mRefreshLayout.finishRefresh();
        // Runs before the code check, so it is skipped when the response carries no data payload.
        if (homeBeans.getData() != null) {
            mTvSum.setText("未兑换总价值："+homeBeans.getData().getTotal_price()+"桃花币");
        }
        // With short-circuiting, a non-200 code never touches the data. Only code 200 with at
        // least one gift replaces the grid; a 200 response with zero gifts clears it, like an
        // error does.
        if (homeBeans.getCode() == 200 && homeBeans.getData().getGift().size() > 0) {
            mDateAdapter.replaceData(homeBeans.getData().getGift());
        } else {
            // The adapter's own list is emptied in place and the grid is told to redraw, so gifts
            // from an earlier load disappear.
            mDateAdapter.getData().clear();
            mDateAdapter.notifyDataSetChanged();
        }
    }
}
