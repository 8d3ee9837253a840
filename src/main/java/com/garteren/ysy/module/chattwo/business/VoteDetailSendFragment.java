/*
 * Shows one vote's title, initiator nickname and options in a two-column grid that does not
 * scroll, and lets the user vote by tapping an option's submit button. The vote id comes in as the
 * "id" argument set by newInstance and is read in initView. Both the detail request (getHoleList,
 * run from onLazyInitView) and the submit request (voteSend) send that id. After a successful
 * submit, the fragment posts event 275, which VoteListFragment answers by reloading. It then opens
 * VoteDetailAct for the same vote and finishes the host activity.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.VoteDetailAct;
import com.garteren.ysy.module.chattwo.adapter.VoteSendAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.VoteDetailBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import www.linwg.org.lib.LCardView;

/**
 * @Description 投票详情
 */
public class VoteDetailSendFragment extends BaseFragment {

    private NavigationLayout mNavigation;
    private LCardView mLayCenter;
    private TextView mVoteTitle,tvNick;
    private RecyclerView mRlVote;
    private VoteSendAdapter groupAdapter = null;
    /**
     * Vote id read from the "id" argument in initView. getHoleList and voteSend both send it, so
     * initView must run before either request.
     */
    private int vid;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_vote_detail;
    }

    /**
     * Stores the id under "id", the same key initView reads back into vid.
     */
    public static VoteDetailSendFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        VoteDetailSendFragment indentFragment = new VoteDetailSendFragment();
        indentFragment.setArguments(bundle);
        return indentFragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mLayCenter = (LCardView) mRootView.findViewById(R.id.lay_center);
        mVoteTitle = (TextView) mRootView.findViewById(R.id.vote_title);
        tvNick = (TextView) mRootView.findViewById(R.id.tv_nick);
        mRlVote = (RecyclerView) mRootView.findViewById(R.id.rl_vote);
        vid = getArguments().getInt("id");
        // Two options per row, with vertical scrolling turned off, so the grid does not scroll by
        // itself.
        mRlVote.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        groupAdapter = new VoteSendAdapter();
        mRlVote.setAdapter(groupAdapter);

        // Only taps on the child view with id submit are handled. The position indexes the
        // adapter's data to pick the option whose o_id is sent.
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.submit:
                        voteSend(groupAdapter.getData().get(position).getO_id());
                        break;
                }

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The detail request is made at lazy init rather than in initView, and it relies on vid
        // having been set there.
        getHoleList();
    }

    /**
     * Sends the stored "uid" and vid. On code 200 it fills the title, prefixes the nickname with
     * "发起人：", and replaces every option in the adapter. Any other code only shows the server
     * message in a toast.
     */
    public void getHoleList() {
        SPManager.get();
        addSubscription(ChatTwoApiFactory.getVoteDetail(SPManager.getStringValue("uid"),vid)
                .subscribe(new Consumer<VoteDetailBean>() {
                    @Override
                    public void accept(VoteDetailBean homeGroupBean) throws Exception {
                        if (homeGroupBean.getCode() == 200) {
                            mVoteTitle.setText(homeGroupBean.getData().getTitle());
                            tvNick.setText("发起人："+homeGroupBean.getData().getNickname());
                            groupAdapter.replaceData(homeGroupBean.getData().getOption());
                        } else {
                            ToastUtils.showShort(homeGroupBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parse error is only logged, so the title, nickname and
                        // options stay as they were.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    /**
     * The map always carries o_id and v_id, and carries uid only when the stored value is not
     * empty. For example, oid 3 and vid 12 give {uid, o_id: 3, v_id: 12}.
     */
    public void voteSend(int oid) {
        Map<String, Object> map = new HashMap<>();
        SPManager.get();
        if (!Utils.isNullString(SPManager.getStringValue("uid"))){
            SPManager.get();
            map.put("uid", SPManager.getStringValue("uid"));
        }
        map.put("o_id",oid);
        map.put("v_id",vid);
        addSubscription(ChatTwoApiFactory.voteSend(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse setBean) throws Exception {
                        if (setBean.code == 200) {
                            ToastUtils.showShort("投票成功");
                            // 275: vote submitted, lets the vote list refresh
                            EventBusUtil.sendEvent(new MessageEvent<>(275));
                            // Reopens the same vote in VoteDetailAct and finishes the host
                            // activity, so going back does not return to this submit screen.
                            Intent intent = new Intent(getActivity(), VoteDetailAct.class);
                            intent.putExtra("id",vid);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // A non-200 reply keeps the user on this screen and shows the server's
                            // message.
                            ToastUtils.showShort(setBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the user sees no toast.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }
}
