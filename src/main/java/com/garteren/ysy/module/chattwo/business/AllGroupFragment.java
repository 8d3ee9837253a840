/*
 * Lists all groups in a two-column grid and opens GroupDetailActivity for the tapped group.
 * onLazyInitView triggers a single request for page 1 of allGroup, sending the stored uid only if
 * one exists, and the result replaces the adapter's data. No further pages are requested, and the
 * left navigation button finishes the hosting activity.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.GroupDetailActivity;
import com.garteren.ysy.module.chattwo.adapter.GroupAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.AllGroupBean;
import com.garteren.ysy.module.chattwo.bean.GroupBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class AllGroupFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RecyclerView mRlAllGroup;

    /**
     * Filled only by getHoleList; item clicks read positions from its data.
     */
    private GroupAdapter groupAdapter = null;

    public static AllGroupFragment newInstance() {
        Bundle bundle = new Bundle();
        AllGroupFragment fragment = new AllGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRlAllGroup = (RecyclerView) mRootView.findViewById(R.id.rl_all_group);

        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRlAllGroup.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        groupAdapter = new GroupAdapter();
        mRlAllGroup.setAdapter(groupAdapter);
        // Item taps need no stored uid, unlike the activity list.
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                // An empty string is stored under "a_id_" before every detail launch.
                SPManager.get().putString("a_id_","");
                // Items are cast to GroupBean, and the group's g_id travels as the "id" extra.
                intent.putExtra("id",((GroupBean) groupAdapter.getData().get(position)).getG_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getHoleList();
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_all_group;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:break;
        }
    }

    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        // The page is fixed at 1 and no load-more listener is set, so only the first page is ever
        // shown.
        map.put("page", 1);
        addSubscription(ChatTwoApiFactory.allGroup(map)
                .subscribe(new Consumer<AllGroupBean>() {
                    @Override
                    public void accept(AllGroupBean homeGroupBean) throws Exception {
                        // The data replaces the list without any check of a response code, so it
                        // is applied whatever code the server returns.
                        groupAdapter.replaceData(homeGroupBean.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the grid keeps whatever it showed before.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }
}
