/*
 * Shows the outcome of one vote. newInstance stores the vote id under "id", and initView reads it,
 * sets up the list and calls getHoleList. That request uses the stored uid and, on code 200, sets
 * the title. It then gives every option the highest vote count before handing the options to
 * VoteAdapter. Other codes show the server message, and errors are only logged.
 */
package com.garteren.ysy.module.chattwo.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.adapter.VoteAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.VoteDetailEndBean;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import me.jessyan.autosize.utils.LogUtils;

import www.linwg.org.lib.LCardView;

public class VoteDetailFragment extends BaseFragment {


    private NavigationLayout mNavigation;
    private LCardView mLayCenter;
    private TextView mVoteTitle;
    private RecyclerView mRlVote;
    private VoteAdapter groupAdapter = null;
    /**
     * Vote id read from the arguments in initView and used by every request in this fragment.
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
     * Build the fragment through this method: initView reads getArguments(), which is null for an
     * instance created directly.
     */
    public static VoteDetailFragment newInstance(int vid) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",vid);
        VoteDetailFragment fragment = new VoteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mLayCenter = mRootView.findViewById(R.id.lay_center);
        mVoteTitle = mRootView.findViewById(R.id.vote_title);
        mRlVote = mRootView.findViewById(R.id.rl_vote);


        // The nickname row in the shared layout is not used on this result screen.
        mRootView.findViewById(R.id.tv_nick).setVisibility(View.GONE);
        vid = getArguments().getInt("id");


        mRlVote.setLayoutManager(new NoScroolManager(getActivity()));
        groupAdapter = new VoteAdapter();
        mRlVote.setAdapter(groupAdapter);

        // The data loads once when the view is created; nothing in this fragment reloads it
        // afterwards.
        getHoleList();

    }


    public void getHoleList() {
        addSubscription(ChatTwoApiFactory.getVoteDetailEnd(SPManager.get().getStringValue("uid"), vid).subscribe(new Consumer<VoteDetailEndBean>() {
            @Override
            public void accept(VoteDetailEndBean homeGroupBean) throws Exception {
                if (homeGroupBean.getCode() == 200) {
                    mVoteTitle.setText("已投票"+homeGroupBean.getData().getText());
                    // Highest vote count, used to scale each option's bar
                    int max = 0;
                    // Two passes are needed because the maximum is known only after every option
                    // has been seen. For sums 3, 7 and 2, max becomes 7 and is then stored on all
                    // three. If every sum is 0, each option gets 0.
                    for (VoteDetailEndBean.DataBean.OptionBean bean : homeGroupBean.getData().getOption()) {
                        max = Math.max(max, bean.getSum());
                    }
                    for (VoteDetailEndBean.DataBean.OptionBean bean : homeGroupBean.getData().getOption()) {
                        bean.setMaxSum(max);
                    }
                    groupAdapter.replaceData(homeGroupBean.getData().getOption());
                } else {
                    ToastUtils.showShort(homeGroupBean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }
}
