/*
 * Searches the user's friends by text and opens a chosen friend's profile. A tap on the search
 * button sends the trimmed text and the saved uid to MineApiFactory.searchShare. The reply's rows
 * go into CloseAdapter. Tapping a row opens the screen from IntentUtil.getOtherIntent with that
 * row's uid as the "id" extra. The request's Disposable is handed to addSubscription, and cancel
 * leaves through pop().
 */
package com.garteren.ysy.module.chat.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.adapter.CloseAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.MyEditText;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 搜索好友: the user's friends (mutual likes) whose nickname holds the search text; one opens the
 * friend's profile.
 */
public class SearchFriendFragment extends BaseFragment {
    /**
     * These are assigned in initView from mRootView; search relies on them being set.
     */
    private MyEditText mEtSearch;
    private MultipleStatusView mStatusView;
    private CloseAdapter mAdapter;

    public static SearchFriendFragment newInstance() {
        return new SearchFriendFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_search_friend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtSearch = mRootView.findViewById(R.id.et_search);
        mStatusView = mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView list = mRootView.findViewById(R.id.rl_friend);
        mAdapter = new CloseAdapter();
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = IntentUtil.getOtherIntent(getActivity());
                // The uid is turned into a String because the profile screen reads "id" as a
                // string extra; uid 1001 becomes "1001".
                intent.putExtra("id", String.valueOf(mAdapter.getData().get(position).getUid()));
                startActivity(intent);
            }
        });
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mRootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  ann " searches "ann". Empty text is still sent, and what it
                // matches is up to the server.
                search(mEtSearch.getText().toString().trim());
            }
        });
    }

    private void search(String text) {
        Map<String, Object> map = new HashMap<>();
        // The uid saved in preferences identifies whose friends are searched.
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("search", text);
        // Each tap starts a new request without cancelling an earlier one, so replies can arrive
        // out of order and the last to arrive wins.
        addSubscription(MineApiFactory.searchShare(map).subscribe(new Consumer<SearchShareBean>() {
            @Override
            public void accept(SearchShareBean bean) throws Exception {
                // Content is shown only when code is 200 and the list is non-null and non-empty;
                // anything else shows the empty view.
                if (bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                    mStatusView.showContent();
                    mAdapter.replaceData(bean.getData());
                } else {
                    // The adapter is not cleared here, so earlier results remain in it behind the
                    // empty view.
                    mStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network and parsing errors both end here; the list keeps its previous rows
                // behind the error view.
                mStatusView.showError();
            }
        }));
    }
}
