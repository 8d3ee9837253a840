/*
 * Shows a paged feed of posts with pull-to-refresh, load-more, likes and inline voice playback.
 * Views are found in initView, but the adapter and listeners are built in onLazyInitView, and
 * again on some bus events, before page 1 is loaded. page tracks the last page merged into the
 * adapter: refresh resets it to 1 and replaces the data, while load-more requests page + 1 and
 * advances only when items arrive. Voice playback runs through selectPos, isPly and one shared
 * MediaPlayerUtils, and stops when the fragment is hidden.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circletwo.HoleDetailActivity;
import com.garteren.ysy.module.circletwo.HoleVoiceDetailActivity;
import com.garteren.ysy.module.circletwo.PublishHoleTwoActivity;
import com.garteren.ysy.module.circletwo.adapter.HoleListAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.HoleBannerBean;
import com.garteren.ysy.module.circletwo.bean.HoleList2Bean;
import com.garteren.ysy.module.mine.adapter.vip.BannerAdapter;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.MediaPlayerUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.DragFloatActionButton;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.view.BannerViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小树洞
 */
public class HoleListTwoFragment extends BaseFragment {

    private RecyclerView rl_hole;
    private SmartRefreshLayout mRefreshLayout;
    private DragFloatActionButton tv_edit;
    private List<String> mBannerList = new ArrayList<>();
    private HoleListAdapter mDataAdapter = null;
    /**
     * The last page shown in the list, starting at 1.
     */
    private int page = 1;

    private MediaPlayerUtils mMediaPlayerUtils;
    /**
     * Position of the last child click of any kind, likes included. The next voice tap compares
     * against it to tell a pause or replay from a switch to another row.
     */
    private int selectPos;
    /**
     * True while playback started from this list is running; it is set only by playControl.
     */
    private boolean isPly = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pairs with the unregister call in onDestroyView. Events 272, 4130 and 4131 reload the
        // list through isLogin.
        EventBusUtil.register(this);
        tv_edit = mRootView.findViewById(R.id.tv_edit);
        rl_hole = mRootView.findViewById(R.id.rl_hole);
        rl_hole.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(classicsHeader);
    }

    /**
     * Creates a new, empty adapter on each call, so calling it again clears the shown list until
     * the next load fills it.
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 and also posts event code 4101 on the bus.
                page = 1;
                getHoleList();
                EventBusUtil.sendEvent(new MessageEvent<>(4101));
            }
        });

        mDataAdapter = new HoleListAdapter();
        rl_hole.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                Utils.dip2px(getActivity(), 12), R.color.line_color));
        ((SimpleItemAnimator) rl_hole.getItemAnimator()).setSupportsChangeAnimations(false);
        rl_hole.setAdapter(mDataAdapter);
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, rl_hole);

        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests can browse the list, but opening a post requires a stored uid.
                if (Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    ToastUtils.showShort(R.string.login_error);
                    return;
                }
                // Type 2 posts open the voice detail screen and every other type opens the regular
                // one; both screens receive the post id under "id".
                if (mDataAdapter.getData().get(position).getType() != 2) {
                    Intent intent = new Intent(getActivity(), HoleDetailActivity.class);
                    intent.putExtra("id", mDataAdapter.getData().get(position).getT_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HoleVoiceDetailActivity.class);
                    intent.putExtra("id", mDataAdapter.getData().get(position).getT_id());
                    startActivity(intent);
                }
            }
        });

        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_like:
                        if (Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                            ToastUtils.showShort(R.string.login_error);
                            break;
                        }
                        // is_good 1 means the user already liked the post, so the tap sends type 2
                        // to undo it; otherwise it sends type 1 to like.
                        if (mDataAdapter.getData().get(position).getIs_good() == 1) {
                            holeLike(position, mDataAdapter.getData().get(position).getT_id(), 2);
                        } else {
                            holeLike(position, mDataAdapter.getData().get(position).getT_id(), 1);
                        }
                        break;
                    case R.id.lay_voice:
                        // Tapping the same row toggles it. Tapping another row first clears every
                        // row's play flag and empties the player, then starts the new row. For
                        // example, with row 1 playing, a tap on row 3 sets isPly false, clears the
                        // flags and starts row 3; a second tap on row 3 finds isPly true and stops
                        // it.
                        if (position == selectPos) {
                            playControl(position);
                        } else {
                            isPly = false;
                            for (HoleList2Bean.DataBean bean : mDataAdapter.getData()) bean.setPlay(false);
                            if (mMediaPlayerUtils != null) mMediaPlayerUtils.empty();
                            playControl(position);
                        }
                        break;
                }
                // This runs after every child click, so a like tap also changes which row the next
                // voice tap compares against.
                selectPos = position;
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    ToastUtils.showShort(R.string.login_error);
                    return;
                }
                startActivity(new Intent(getActivity(), PublishHoleTwoActivity.class));
            }
        });
    }

    /**
     * Toggles on isPly. Starting marks the row as playing, sets up the shared player with the
     * row's voice source and hands it the adapter and position. Stopping clears the flag and
     * empties the player. The full notifyDataSetChanged redraws every row's play state.
     */
    private void playControl(int position) {
        if (!isPly) {
            isPly = true;
            mDataAdapter.getData().get(position).setPlay(true);
            mMediaPlayerUtils = MediaPlayerUtils.getMediaPlayerUtils().init(getActivity(), mDataAdapter.getData().get(position).getVoice())
                    .setOnMediaPlayerUtilsInterfa(null);
            mMediaPlayerUtils.setAdapter(mDataAdapter, position);
            mMediaPlayerUtils.start();
        } else {
            isPly = false;
            mDataAdapter.getData().get(position).setPlay(false);
            // This branch runs only when isPly is true, and isPly is set only right before
            // mMediaPlayerUtils is assigned, so the player is not null here.
            mMediaPlayerUtils.empty();
        }
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initListener();
        getHoleList();
        getBanner();
    }

    /**
     * Loads the page held in page. The uid is sent only when logged in, so guests receive the list
     * without one.
     */
    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("page", page);
        addSubscription(CircleTwoApiFactory.getHoleList(map).subscribe(new Consumer<HoleList2Bean>() {
            @Override
            public void accept(HoleList2Bean holeMainListBean) throws Exception {
                mRefreshLayout.finishRefresh();
                // A refresh replaces the data and does not check the response code. On an error,
                // finishRefresh is called as well, so the header leaves the refreshing state.
                mDataAdapter.setNewData(holeMainListBean.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
                mRefreshLayout.finishRefresh();
            }
        }));
    }

    void getMore() {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        // Requests the page after the last one shown, leaving page unchanged until items come
        // back. A failed or empty request therefore asks for the same number when retried.
        map.put("page", page + 1);
        addSubscription(CircleTwoApiFactory.getHoleList(map).subscribe(new Consumer<HoleList2Bean>() {
            @Override
            public void accept(HoleList2Bean homeVideoBean) throws Exception {
                if (homeVideoBean.getCode() == 200) {
                    // page advances only when the next page returns items, so an empty page ends
                    // loading more. A code other than 200 ends loading more for
                    // good.
                    if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {
                        page++;
                        mDataAdapter.addData(homeVideoBean.getData());
                        mDataAdapter.loadMoreComplete();
                    } else {
                        mDataAdapter.loadMoreEnd();
                    }
                } else {
                    mDataAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
                // loadMoreFail lets the adapter offer another attempt, which requests page + 1
                // again.
                mDataAdapter.loadMoreFail();
            }
        }));
    }

    /**
     * Sends a like (type 1) or an unlike (type 2) for tid. On code 200 it updates the row at pos
     * locally instead of reloading. For example, good 5 with is_good 1 and type 2 becomes is_good
     * 0 and good 4.
     */
    public void holeLike(final int pos, int tid, final int type) {
        addSubscription(CircleTwoApiFactory.holeLike(SPManager.get().getStringValue("uid"), tid, type)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            int good = mDataAdapter.getData().get(pos).getGood();
                            mDataAdapter.getData().get(pos).setIs_good(type == 2 ? 0 : 1);
                            mDataAdapter.getData().get(pos).setGood(type == 2 ? good - 1 : good + 1);
                            mDataAdapter.notifyItemChanged(pos);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors are only logged, and the row keeps its old state.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Event 272 reloads page 1 only. Events 4130 and 4131 also rebuild the adapter and listeners
     * and call getBanner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        if (event.getCode() == 272) {
            page = 1;
            getHoleList();
        } else if (event.getCode() == 4130) {
            page = 1;
            initListener();
            getHoleList();
            getBanner();
        } else if (event.getCode() == 4131) {
            page = 1;
            initListener();
            getHoleList();
            getBanner();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, every play flag is cleared and the player emptied so audio does not keep
        // playing off-screen. The adapter null check covers calls made before onLazyInitView has
        // built it.
        if (!isVisibleToUser) {
            if (mDataAdapter != null) {
                for (HoleList2Bean.DataBean bean : mDataAdapter.getData()) bean.setPlay(false);
                mDataAdapter.notifyDataSetChanged();
                if (mMediaPlayerUtils != null) mMediaPlayerUtils.empty();
            }
        }
    }

    BannerViewPager mViewpager;
    private BannerAdapter mBannerAdapter;
    HoleBannerBean mBannerBean = null;

    public void getBanner() {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_hole_two_list;
    }
}
