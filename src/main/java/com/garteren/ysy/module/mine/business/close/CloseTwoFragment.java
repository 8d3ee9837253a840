/*
 * Pages through the mutual-like list from getCloseTwo for the type given to newInstance, starting
 * at page 1 when the fragment is first shown. The first page decides whether the status view shows
 * content, the empty state or the error state. Later pages append to the adapter and drive its
 * load-more footer. page holds the last page that returned rows, so an empty or failed fetch does
 * not advance it.
 */
package com.garteren.ysy.module.mine.business.close;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.CloseSerachActivity;
import com.garteren.ysy.module.mine.adapter.close.CloseEachAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 亲密关系: the users the current user and they liked each other, by intimacy, one page at a time;
 * the search button opens the search over mutual likes, likes and likers.
 */
public class CloseTwoFragment extends BaseFragment {
    /**
     * Read once in initView from the arguments and sent to the server as "type".
     */
    private int mType;
    /**
     * Last page that was appended. It starts at 1 because the first load always asks for page 1.
     */
    private int page = 1;
    private CloseEachAdapter mAdapter;
    private MultipleStatusView mStatusView;

    /**
     * The type is stored in the arguments so that it survives recreation of the fragment.
     */
    public static CloseTwoFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CloseTwoFragment fragment = new CloseTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_close_two;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mType = getArguments().getInt("type");
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        navigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens CloseSerachActivity whatever the type.
                startActivity(new Intent(getActivity(), CloseSerachActivity.class));
            }
        });
        mStatusView = mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView list = mRootView.findViewById(R.id.rl_close);
        mAdapter = new CloseEachAdapter();
        list.setAdapter(mAdapter);
        // Any child click inside a row opens that user's page, using the intent from IntentUtil
        // with the row's uid as the string extra "id".
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = IntentUtil.getOtherIntent(getActivity());
                intent.putExtra("id", String.valueOf(mAdapter.getData().get(position).getUid()));
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last successful one; for example, with page 3 loaded
                // the request is for page 4.
                load(page + 1);
            }
        }, list);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits for the lazy init, so building the view makes no request until the
        // fragment is shown.
        load(1);
    }

    private void load(final int pageNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", mType);
        map.put("page", pageNum);
        addSubscription(MineApiFactory.getCloseTwo(map).subscribe(new Consumer<CloseEachBean>() {
            @Override
            public void accept(CloseEachBean bean) throws Exception {
                // A page counts as having rows only when the code is 200, data is present and arr
                // is non-empty; any other answer is treated like an empty page.
                boolean some = bean.getCode() == 200 && bean.getData() != null && bean.getData().getArr().size() > 0;
                // On page 1, setNewData replaces the list, so a reload shows fresh rows; an empty
                // first page shows the empty view instead of an empty list.
                if (pageNum == 1) {
                    if (some) {
                        mStatusView.showContent();
                        mAdapter.setNewData(bean.getData().getArr());
                    } else {
                        mStatusView.showEmpty();
                    }
                } else if (some) {
                    // page moves forward only here, after rows have arrived.
                    page = pageNum;
                    mAdapter.addData(bean.getData().getArr());
                    mAdapter.loadMoreComplete();
                } else {
                    // An empty later page ends paging, so the footer stops asking for more.
                    mAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (pageNum == 1) {
                    mStatusView.showError();
                } else {
                    // The footer is marked as failed and page is left unchanged, so the next
                    // request asks for the same page again.
                    mAdapter.loadMoreFail();
                }
            }
        }));
    }
}
