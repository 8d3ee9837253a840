/*
 * Shows a group's activities in a paged list read from getActList, filtered by the g_id stored in
 * SPManager. onLazyInitView loads page mPage into the adapter. The adapter's load-more callback
 * requests the next page through getMore, which advances mPage only when that page has data.
 * Tapping an item opens its url in WebviewH5Activity, and a child click builds a share link; both
 * item actions need a non-empty stored uid. The right navigation button, shown only for manager
 * values 1 and 2, opens PublishActActivity.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.PublishActActivity;
import com.garteren.ysy.module.chattwo.adapter.GroupActivityAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.ActListBean;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class ActListFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RecyclerView mRlVote;

    /**
     * Created in initView; the load callbacks and click handlers all read it, so they depend on
     * initView having run first.
     */
    private GroupActivityAdapter voteAdapter = null;

    /**
     * Last page shown. It only advances after a load-more returns data, and an empty page ends
     * load-more.
     */
    private int mPage = 1;

    public static ActListFragment newInstance() {
        Bundle bundle = new Bundle();
        ActListFragment fragment = new ActListFragment();
        // The argument bundle is empty; the fragment reads everything it needs from SPManager
        // instead.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRlVote = (RecyclerView) mRootView.findViewById(R.id.rl_all_group);
        mNavigation.setTitle("群活动");
        mNavigation.setRightText("发布活动");
        mNavigation.setRightColor(getResources().getColor(R.color.text_blue_ff));
        // The publish button is hidden for any manager value other than 1 or 2, and the click
        // handler below repeats the same check.
        if (LoginUtil.getIsManager() != 1 && LoginUtil.getIsManager() != 2) {
            mNavigation.hideRight(true);
        }

        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the stack instead of finishing the activity.
                pop();
            }
        });
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtil.getIsManager()==1||LoginUtil.getIsManager()==2){
                    startActivity(new Intent(getActivity(), PublishActActivity.class));
                }
            }
        });
        mRlVote.setLayoutManager(new LinearLayoutManager(getActivity()));
        voteAdapter = new GroupActivityAdapter();
        mRlVote.setAdapter(voteAdapter);
        voteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a stored uid only a toast is shown; with one, an item with an empty url
                // does nothing.
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    if(!Utils.isNullString(voteAdapter.getData().get(position).getUrl())){
                        Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                        // The web screen receives the type tag, the item's aid as id and its url
                        // as H5flag.
                        intent.putExtra("type", "TYPE_ACTIVITY");
                        intent.putExtra("id", voteAdapter.getData().get(position).getAid());
                        intent.putExtra("H5flag", voteAdapter.getData().get(position).getUrl());
                        startActivity(intent);
                    }

                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
            }
        });
        voteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    String url = voteAdapter.getData().get(position).getUrl();
                    // Share links get a where=share parameter: a url "page" with aid 7 becomes
                    // "page?aid=7&where=share", while "page?x=1" becomes "page?x=1&where=share"
                    // without the aid.
                    if (!url.contains("?")) {
                        url += "?aid=" + voteAdapter.getData().get(position).getAid() + "&where=share";
                    } else {
                        url += "&where=share";
                    }
                    ActListBean.DataBean item = voteAdapter.getData().get(position);
                    // Shares with the item's attach value and title, plus a fixed caption and the
                    // type argument "2".
                    ShareUtils.share(getActivity(), url, item.getAttach(), item.getTitle(), "鱼水缘活动", "2");
                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
            }
        });
        voteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlVote);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens here rather than in initView.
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
        // No view ids are handled; every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Sends the uid only when one is stored, plus the current mPage and g_id. On code 200 the list
     * is replaced with the returned data; any other code leaves the list as it was, and errors are
     * only logged. mPage is read as it stands and is not reset here, so it is 1 on the first call.
     */
    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("page", mPage);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.getActList(map)
                .subscribe(new Consumer<ActListBean>() {
                    @Override
                    public void accept(ActListBean homeGroupBean) throws Exception {
                        if (homeGroupBean.getCode() == 200) {
                            voteAdapter.replaceData(homeGroupBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    /**
     * Requests the page after mPage. On code 200 with data the data is appended and load-more is
     * marked complete. An empty page or any other code ends load-more. On error a toast is
     * shown and load-more is marked failed.
     */
    private void getMore() {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        // With mPage at 1 after the first load this asks for page 2. mPage becomes 2 only if that
        // page comes back non-empty, so a failed request is retried with the same page number.
        map.put("page", mPage + 1);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.getActList(map)
                .subscribe(new Consumer<ActListBean>() {
                    @Override
                    public void accept(ActListBean homeGroupBean) throws Exception {
                        if (homeGroupBean.getCode() == 200) {
                            if (homeGroupBean.getData() != null && homeGroupBean.getData().size() > 0) {
                                mPage++;
                                // Appending rather than replacing keeps the earlier pages on
                                // screen.
                                voteAdapter.addData(homeGroupBean.getData());
                                voteAdapter.loadMoreComplete();
                            } else {
                                voteAdapter.loadMoreEnd();
                            }
                        } else {
                            voteAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(R.string.server_error);
                        // mPage is unchanged here, so the retry the adapter offers asks for the
                        // same page again.
                        voteAdapter.loadMoreFail();
                    }
                }));
    }
}
