/*
 * Shows the current user's orders as a vertical list and opens a web detail page for the tapped
 * entry. When lazily initialised it asks MyblindPresenter for page 1 of orders for the uid stored
 * in SPManager. The presenter answers through setHomeData, which fills MyOrderAdapter or shows the
 * empty state. That callback uses the views and adapter built in initView, so results must arrive
 * after initView has run.
 */
package com.garteren.ysy.module.find.business.myblind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.mine.adapter.MyOrderAdapter;
import com.garteren.ysy.module.mine.bean.MyOrderBean;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.utils.useful.SPManager;

public class MyApplyFragment extends BaseFragment<MyblindPresenter> implements MyblindContract.IHomeView, View.OnClickListener {

    private RecyclerView mDongtaiList;
    private MyOrderAdapter mDateAdapter;
    /**
     * Page number sent with the request; it is only assigned here, so the first page is what
     * loads.
     */
    private int page = 1;

    public static MyApplyFragment newInstance() {

        // The argument Bundle is empty, and nothing in this class reads it back.
        Bundle args = new Bundle();

        MyApplyFragment fragment = new MyApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MyblindPresenter getPresenter() {
        // Creates a presenter bound to this fragment as its view; requests go through mPresenter
        // in onLazyInitView.
        return new MyblindPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mDongtaiList = mRootView.findViewById(R.id.recyclerView);
        // The inherited status view, which setHomeData switches between the content and empty
        // states.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        // The left navigation button finishes the host activity instead of popping this fragment.
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mDongtaiList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mDateAdapter = new MyOrderAdapter();
        mDongtaiList.setAdapter(mDateAdapter);
        mDateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // type 1 orders open the activity detail page, all others the request detail page
                if (mDateAdapter.getData().get(position).getType() == 1) {
                    // Both branches put the same extras and differ only in which H5 page H5flag
                    // points to. The address carries uid and app_version from SPManager and the
                    // tapped item's oid, which is also sent as id.
                    Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                    intent.putExtra("type", "order");
                    intent.putExtra("id", mDateAdapter.getData().get(position).getOid());
                    intent.putExtra("H5flag", "https://m.orders.example/h5/order-detail-activity.html?uid="+ SPManager.get().getStringValue("uid")+"&oid="+ mDateAdapter.getData().get(position).getOid()+"&app_version=" + SPManager.get().getStringValue("app_version"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                    intent.putExtra("type", "order");
                    intent.putExtra("id", mDateAdapter.getData().get(position).getOid());
                    intent.putExtra("H5flag", "https://m.orders.example/h5/order-detail-ask.html?uid="+ SPManager.get().getStringValue("uid")+"&oid="+ mDateAdapter.getData().get(position).getOid()+"&app_version=" + SPManager.get().getStringValue("app_version"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // uid is stored as a string and must parse as an int, or Integer.valueOf throws
        // NumberFormatException before any request is made.
        mPresenter.requestHomeData(page, Integer.valueOf(SPManager.get().getStringValue("uid")));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my_apply;
    }


    @Override
    public void setHomeData(MyOrderBean myBlindBean) {
        // A null list and an empty list both lead to the empty state; for example, a response with
        // zero orders shows the empty view and leaves earlier adapter data untouched.
        if (myBlindBean.getData() != null && myBlindBean.getData().size() > 0) {
            mLayoutStatusView.showContent();
            // replaceData swaps out the whole list rather than appending to it.
            mDateAdapter.replaceData(myBlindBean.getData());
        } else {
            mLayoutStatusView.showEmpty();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {

    }
}
