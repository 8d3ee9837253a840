/*
 * Lists every topic and opens a topic's detail page on tap. It takes no arguments: onLazyInitView
 * calls recTopic with an empty parameter map and fills a single-column list. Only the topic text
 * is passed to the detail screen, which must find the topic from that alone.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circletwo.TopicDetailActivity;
import com.garteren.ysy.module.circletwo.adapter.TopicSearchAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.SearchTopicBean;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * All topics ("全部圈子"), those with the most dynamics first; a tap opens the topic's page.
 */
public class AllTopicFragment extends BaseFragment {
    /**
     * Holds the TopicBean rows; a tap reads the topic text from it by position.
     */
    private TopicSearchAdapter mAdapter;

    /**
     * Has no presenter, so the fragment calls the API directly.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        // Shares its layout with the like and reward lists.
        return R.layout.fragment_title_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle("全部圈子");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, unlike the like and reward lists, which pop
                // a fragment.
                getActivity().finish();
            }
        });
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TopicSearchAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                // Only the topic's text is sent, under the key "text", not the whole Serializable
                // bean.
                intent.putExtra("text", mAdapter.getData().get(position).getText());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetched once, when the fragment is first shown.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The map is empty, so the request carries no uid and no search words.
        addSubscription(CircleTwoApiFactory.recTopic(new HashMap<String, Object>()).subscribe(new Consumer<SearchTopicBean>() {
            @Override
            public void accept(SearchTopicBean bean) {
                // A null or empty list leads to the empty state.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    // The whole list is replaced on each load.
                    mAdapter.replaceData(bean.getData());
                } else {
                    mLayoutStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed request only shows a toast and does not change the status view.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
