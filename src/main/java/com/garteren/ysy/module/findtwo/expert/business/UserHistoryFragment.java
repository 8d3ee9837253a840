/*
 * Shows the current user's paged chat history with experts in a list, fetched with the "uid"
 * stored in SPManager. initView binds the views and wires the adapter's row taps and load-more.
 * The first page is fetched on lazy init, and it is fetched again from page 1 when a bus event
 * with a matching code arrives. The shared page field ties the two fetches together:
 * requestHomeData loads the current page and replaces the list, while getMore loads the next page
 * and appends it. Tapping a row saves its O_id, then opens either ExpertStartFragment or
 * UserChatActivity depending on the row's chat mode.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.UserChatActivity;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertHistoryListAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.UserChatBean;
import com.garteren.ysy.module.findtwo.expert.voice.ExpertStartFragment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHistoryFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mNavigation;
    private RecyclerView mRlExpert;
    private ExpertHistoryListAdapter expertListAdapter;
    /**
     * Last page loaded so far. It starts at 1, only getMore advances it (after a non-empty
     * result), and isLogin resets it to 1.
     */
    private int page = 1;
    private TextView mRightTv;
    private ImageView mRightImg;
    private ImageView mImgLeft;
    private TextView tv_title;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_history_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so isLogin receives events only while the
        // view exists.
        EventBusUtil.register(this);
        mNavigation = (RelativeLayout) mRootView.findViewById(R.id.navigation);
        mRlExpert = (RecyclerView) mRootView.findViewById(R.id.rl_expert);
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        mRightTv = (TextView) mRootView.findViewById(R.id.tv_right);
        mRightImg = (ImageView) mRootView.findViewById(R.id.img_right);
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        mImgLeft.setOnClickListener(this);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        // Default header shows the right text rather than the image; requestHomeData may later
        // swap that text for the title, depending on the response msg.
        mRightImg.setVisibility(View.GONE);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new ExpertAuthFragment());
            }
        });
        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRlExpert.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 14), R.color.line_color));
        expertListAdapter = new ExpertHistoryListAdapter();
        mRlExpert.setAdapter(expertListAdapter);
        expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Saved before either branch, so the O_id is stored even when the mode-2 checks
                // below open nothing.
                SPManager.get().putString("expert_num", expertListAdapter.getData().get(position).getO_id());

                // Rows with chat mode 2 open ExpertStartFragment only when both chat and is_dial
                // equal 1; otherwise the tap just saves the O_id. Any other mode opens
                // UserChatActivity with E_id passed as the string extra "id".
                if (expertListAdapter.getData().get(position).getChat_mode() == 2) {
                    if (expertListAdapter.getData().get(position).getChat() == 1 && expertListAdapter.getData().get(position).getIs_dial() == 1) {
                        start(ExpertStartFragment.newInstance(expertListAdapter.getData().get(position).getE_id(), String.valueOf(expertListAdapter.getData().get(position).getUid())));

                    }
                } else {
                    Intent intent = new Intent(getActivity(), UserChatActivity.class);
                    intent.putExtra("id", String.valueOf(expertListAdapter.getData().get(position).getE_id()));
                    startActivity(intent);
                }

            }
        });
        // Binding to mRlExpert lets the adapter call getMore when the list is scrolled to its end.
        expertListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlExpert);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            pop();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }

    public void requestHomeData() {
        // Requests page as it currently stands, not always page 1, and replaces the adapter data.
        // A caller wanting the first page must reset page first, as isLogin does.
        addSubscription(ExpertFactory.userChatHistory(SPManager.get().getStringValue("uid"), page).subscribe(
                new Consumer<UserChatBean>() {
                    @Override
                    public void accept(UserChatBean listBean) throws Exception {
                        // A msg of "1" shows the title and hides the right text. Any other msg,
                        // null included, does the reverse, because equals is called on the
                        // literal.
                        if ("1".equals(listBean.getMsg())) {
                            tv_title.setVisibility(View.VISIBLE);
                            mRightTv.setVisibility(View.GONE);
                        } else {
                            tv_title.setVisibility(View.GONE);
                            mRightTv.setVisibility(View.VISIBLE);
                        }
                        // A non-200 code or an empty list shows the empty state; rows already in
                        // the adapter are not cleared.
                        if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            expertListAdapter.setNewData(listBean.getData());

                        } else {
                            mLayoutStatusView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a short toast appears; the status view and list are left
                        // unchanged.
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    void getMore() {
        // Asks for page + 1 without changing page; for example, with page at 1 it requests page 2.
        // page becomes 2 only if page 2 returns rows, so an empty or failed fetch repeats the same
        // page on the next attempt.
        addSubscription(ExpertFactory.userChatHistory(SPManager.get().getStringValue("uid"), page + 1).subscribe(
                new Consumer<UserChatBean>() {
                    @Override
                    public void accept(UserChatBean homeVideoBean) throws Exception {
                        if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                            page++;
                            expertListAdapter.addData(homeVideoBean.getData());
                            expertListAdapter.loadMoreComplete();
                        } else {
                            // An empty or non-200 result tells the adapter there is nothing more,
                            // so it stops requesting further pages.
                            expertListAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error marks load-more as failed, so it can be retried.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        expertListAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent messageEvent) {
        // Only events with this code reload. page is reset to 1 first so that requestHomeData
        // fetches the first page and replaces the whole list.
        if (messageEvent.getCode() == 4136) {
            page = 1;
            requestHomeData();
        }
    }
}
