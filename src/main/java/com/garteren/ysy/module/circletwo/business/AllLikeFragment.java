/*
 * Shows the users who liked one dynamic as a five-column grid of avatars. newInstance stores the
 * dynamic id in the arguments, initView builds the grid and its tap handler, and onLazyInitView
 * loads the list once the fragment is first shown. The loaded rows live only in the adapter, and
 * the tap handler reads them back by position.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.bean.TopicAllLike;
import com.garteren.ysy.module.circletwo.adapter.RoundMarginHeadAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Everyone who liked a dynamic ("did"), newest first; a tap opens that user's profile.
 */
public class AllLikeFragment extends BaseFragment {
    /**
     * Owns the displayed rows; both the tap handler and the load callback work through its data
     * list.
     */
    private RoundMarginHeadAdapter mAdapter;

    /**
     * Use this to create the fragment, because onLazyInitView reads "did" from the arguments and
     * would find no arguments on an instance built another way.
     */
    public static AllLikeFragment newInstance(String did) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        AllLikeFragment fragment = new AllLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No presenter: the request is made directly in the fragment.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        // The same title-plus-list layout is shared with the reward and topic lists, so the
        // navigation, status view and recycler ids must stay the same.
        return R.layout.fragment_title_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle("点赞的人");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops this fragment instead of finishing the activity, so the
                // screen underneath stays open.
                pop();
            }
        });
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        // Five avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new RoundMarginHeadAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is turned into a String so it can be compared with the stored uid string;
                // for example, a row id of 57 becomes "57".
                String uid = String.valueOf(mAdapter.getData().get(position).getUid());
                // Tapping your own avatar does nothing, so you never open your own profile through
                // the other-user screen.
                if (!uid.equals(SPManager.getStringValue("uid"))) {
                    Intent intent = IntentUtil.getOtherIntent(getActivity());
                    intent.putExtra("id", uid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loading here rather than in initView delays the request until the fragment is first shown,
     * and it runs once per view.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        // The server key is d_id, while the argument key is did.
        map.put("d_id", getArguments().getString("did"));
        map.put("uid", SPManager.getStringValue("uid"));
        // The subscription is handed to addSubscription instead of being kept in a field here.
        addSubscription(CircleTwoApiFactory.getAllLike(map).subscribe(new Consumer<TopicAllLike>() {
            @Override
            public void accept(TopicAllLike bean) {
                // A null list and an empty list both lead to the empty state.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    // replaceData swaps out the whole list, so a repeated load never duplicates
                    // rows.
                    mAdapter.replaceData(bean.getData());
                } else {
                    mLayoutStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure only a toast appears, and the status view stays in whatever state it
                // was in.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
