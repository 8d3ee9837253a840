/*
 * Shows the signed-in user's own tree-hole posts in a paged list, opening a text or voice detail
 * screen on tap, playing a row's voice clip and toggling likes. The first page is fetched once on
 * lazy init, and later pages are appended through getMore, which the adapter's load-more callback
 * calls and which moves the shared page counter only when a page arrives. Voice playback state
 * lives in isPly, selectPos and each row's play flag, and playControl keeps these in step with the
 * shared MediaPlayerUtils instance, which onPause empties. Every request sends the uid stored in
 * SPManager.
 */
package com.garteren.ysy.module.mine.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circletwo.HoleDetailActivity;
import com.garteren.ysy.module.circletwo.HoleVoiceDetailActivity;
import com.garteren.ysy.module.circletwo.adapter.HoleListAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.HoleBannerBean;
import com.garteren.ysy.module.circletwo.bean.HoleList2Bean;
import com.garteren.ysy.utils.MediaPlayerUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class MyHoleListTwoFragment extends BaseFragment {

    private List<String> mBannerList = new ArrayList<>();
    private RecyclerView rl_hole;
    private HoleListAdapter mDataAdapter = null;
    private MediaPlayerUtils mMediaPlayerUtils;
    private List<HoleList2Bean.DataBean> mDataList = new ArrayList<>();
    /**
     * Number of the last page loaded; getHoleList asks for it and getMore asks for page + 1, so
     * after pages 1 and 2 arrive it holds 2.
     */
    private int page = 1;
    /**
     * Row of the last child-view click; it defaults to 0, so the first voice tap on row 0 goes
     * straight to the toggle path without resetting other rows.
     */
    private int selectPos;

    HoleBannerBean mBannerBean = null;
    /**
     * True while playControl treats the current row as playing; a second tap on the same row flips
     * it back.
     */
    private boolean isPly = false;
    NavigationLayout navigationLayout;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rl_hole = mRootView.findViewById(R.id.recyclerView);
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        navigationLayout=mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle("我的树洞");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rl_hole.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new HoleListAdapter();
        ((SimpleItemAnimator)rl_hole.getItemAnimator()).setSupportsChangeAnimations(false);
        rl_hole.setAdapter(mDataAdapter);
        rl_hole.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                Utils.dip2px(getActivity(),0.5f), R.color.line_color));

        // Passing rl_hole binds load-more to this list; the adapter calls getMore when the end of
        // the list is reached.
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        },rl_hole);

        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty stored uid counts as signed in; otherwise only a toast is shown.
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    Intent intent;
                    // Type 2 rows are voice posts and open the voice detail screen; all other
                    // types open the text detail screen, and both receive t_id under "id".
                    if (mDataAdapter.getData().get(position).getType() != 2) {
                        intent = new Intent(getActivity(), HoleDetailActivity.class);
                        intent.putExtra("id", mDataAdapter.getData().get(position).getT_id());
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), HoleVoiceDetailActivity.class);
                        intent.putExtra("id", mDataAdapter.getData().get(position).getT_id());
                        startActivity(intent);
                    }


                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
            }
        });

        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lay_voice:
                        // Tapping the same row again toggles its playback; tapping another row
                        // first clears every row's play flag and empties the player, so
                        // playControl then always starts the new clip.
                        if (position == selectPos) {
                            playControl(position);
                        } else {
                            isPly = false;
                            for (HoleList2Bean.DataBean bean : mDataAdapter.getData()) {
                                bean.setPlay(false);
                            }
                            if (mMediaPlayerUtils != null) {
                                mMediaPlayerUtils.empty();
                            }
                            playControl(position);
                        }
                        break;
                    case R.id.tv_like:
                        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {

                            // An is_good of 1 means the post is already liked, so type 2 is sent
                            // to undo it; otherwise type 1 likes it.
                            if (mDataAdapter.getData().get(position).getIs_good() == 1) {
                                holeLike(position, mDataAdapter.getData().get(position).getT_id(), 2);
                            } else {
                                holeLike(position, mDataAdapter.getData().get(position).getT_id(), 1);
                            }
                        } else {
                            ToastUtils.showShort(R.string.login_error);
                        }
                        break;
                }
                // Set after every child click, likes included, so the next voice tap is compared
                // against this row.
                selectPos = position;
            }
        });

    }

    /**
     * Starts or stops the clip at position depending on isPly; starting sets the row's play flag,
     * inits the shared player with the row's voice source and no listener, and hands it the
     * adapter and position before start. The full refresh afterwards redraws every row so that
     * only the current play flag shows.
     */
    private void playControl(int position) {
        if (!isPly) {
            isPly = true;

            mDataAdapter.getData().get(position).setPlay(true);

            (mMediaPlayerUtils = MediaPlayerUtils.getMediaPlayerUtils().init(
                    getActivity(), mDataAdapter.getData().get(position).getVoice()).setOnMediaPlayerUtilsInterfa(null)).setAdapter(mDataAdapter, position);
            mMediaPlayerUtils.start();

        } else {

            isPly = false;
            mDataAdapter.getData().get(position).setPlay(false);
            mMediaPlayerUtils.empty();
        }
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loads the first page only once the fragment is first shown.
        getHoleList();

    }

    /**
     * Asks for the current page and replaces the adapter contents; an empty or null list shows the
     * empty state, and errors are only logged. The response code is not checked here.
     */
    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("page", page);
        addSubscription(CircleTwoApiFactory.getMyHoleList(map)
                .subscribe(new Consumer<HoleList2Bean>() {
                    @Override
                    public void accept(HoleList2Bean holeMainListBean) throws Exception {
                        if (holeMainListBean.getData() != null && holeMainListBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            mDataAdapter.replaceData(holeMainListBean.getData());

                        } else {
                            mLayoutStatusView.showEmpty();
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
     * Requests page + 1 and only advances page once rows come back, so a failed or empty request
     * leaves it unchanged and a later call asks for the same page.
     */
    void getMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("page", page + 1);
        addSubscription(CircleTwoApiFactory.getMyHoleList(map)
                .subscribe(new Consumer<HoleList2Bean>() {
                    @Override
                    public void accept(HoleList2Bean homeVideoBean) throws Exception {
                        if (homeVideoBean.getCode() == 200) {
                            if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {

                                page++;

                                mDataAdapter.addData(homeVideoBean.getData());
                                mDataAdapter.loadMoreComplete();
                            } else {
                                // With code 200 and no rows, load-more is ended.
                                mDataAdapter.loadMoreEnd();
                            }
                        } else {
                            // Any code other than 200 also ends load-more.
                            mDataAdapter.loadMoreEnd();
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
     * On code 200 applies the change locally without refetching: with good 5 and type 1 the row
     * becomes liked with 6, and with type 2 it becomes unliked with 4. Other codes show the server
     * message; errors are only logged.
     */
    public void holeLike(final int pos, int tid, final int type) {
        addSubscription(CircleTwoApiFactory.holeLike(SPManager.get().getStringValue("uid"), tid, type)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            int numSize = mDataAdapter.getData().get(pos).getGood();
                            mDataAdapter.getData().get(pos).setIs_good(type == 2 ? 0 : 1);
                            mDataAdapter.getData().get(pos).setGood(type == 2 ? numSize - 1 : numSize + 1);
                            mDataAdapter.notifyItemChanged(pos);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Empties the player when the fragment pauses, so a clip does not keep playing off screen.
        if (mMediaPlayerUtils != null) {
            mMediaPlayerUtils.empty();
        }
    }
}
