/*
 * Shows the list of ratings for one expert. The expert id comes in through the fragment arguments
 * and is read in initView. Lazy init then requests the first page of ratings for that id. When the
 * server answers with code 200, the result replaces the adapter's contents. Any request error only
 * shows a short network-error toast, and the back arrow pops the fragment.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertAppriseListAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertAllRate;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ExpertAppriseListFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mNavigation;
    private ImageView imgLeft;
    private RecyclerView mRlExpert;
    private ExpertAppriseListAdapter expertListAdapter;

    /**
     * Filled from the arguments in initView and sent as "e_id" by requestHomeData, so the request
     * depends on initView having run first.
     */
    private int e_id;

    /**
     * Stores the id under "id", the key initView reads with getInt. If the fragment is created
     * without this factory, getArguments() is null and initView fails.
     */
    public static ExpertAppriseListFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ExpertAppriseListFragment fragment = new ExpertAppriseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        e_id = getArguments().getInt("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mRlExpert = mRootView.findViewById(R.id.rl_expert);
        imgLeft = mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);

        // A vertical LinearLayoutManager gives a single-column list.
        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertListAdapter = new ExpertAppriseListAdapter();
        mRlExpert.setAdapter(expertListAdapter);

        expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }

    /**
     * Always asks for page 1 and never for later pages. Because replaceData swaps the whole list,
     * calling this again refreshes the list rather than appending duplicates. A reply with any
     * code other than 200 leaves the current list as it is, with no message.
     */
    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("e_id", e_id);
        map.put("page", 1);

        addSubscription(ExpertFactory.getAllRate(map)
                .subscribe(new Consumer<ExpertAllRate>() {
                    @Override
                    public void accept(ExpertAllRate listBean) throws Exception {
                        if (listBean.getCode() == 200) {

                            expertListAdapter.replaceData(listBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_apprise_list;
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so img_left is the only case.
        switch (v.getId()){
            case R.id.img_left:
                pop();
                break;
        }
    }
}
