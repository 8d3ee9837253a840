/*
 * Lists the recommendation records for one matchmaker id, with totals for people recommended and
 * for meetings that succeeded. requestHomeData loads page 1 into the adapter and the two counters.
 * A row tap opens the member detail screen. Each row's operate button calls lableUser, which on
 * success reloads the whole list so the row and counters reflect the change.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.adapter.MatchMakerRecAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.MatchMakerRecordBean;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MatchMakerRecFragment extends BaseFragment {

    private RecyclerView mMemRl;
    private NavigationLayout navigationLayout;
    private MatchMakerRecAdapter mDataAdapter = null;
    private TextView mTvNumRec;
    private TextView mTvNumSuccess;
    private int cid;

    public static MatchMakerRecFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MatchMakerRecFragment fragment = new MatchMakerRecFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_maker_rec;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Id from the "id" argument set by newInstance; it is sent as cid when loading the list.
        cid = getArguments().getInt("id");

        mMemRl = mRootView.findViewById(R.id.rl_mem);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mTvNumRec = mRootView.findViewById(R.id.tv_num_rec);
        mTvNumSuccess = mRootView.findViewById(R.id.tv_num_success);

        mMemRl.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Separates rows with a 12dp divider in the line color.
        mMemRl.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 12), R.color.line_color));
        mDataAdapter = new MatchMakerRecAdapter();

        mMemRl.setAdapter(mDataAdapter);
        // Opens the detail screen with 0 as its first argument, the row's cid and the "RECORD"
        // tag.
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //实例化碎片
                start(MatchMakerUserMemInfoFrgment.newInstance(0, ((MatchUserBean) mDataAdapter.getData().get(position)).getCid(), "RECORD"));
            }
        });

        // Only the tv_operate child is handled. It flips the row's mark by sending the row's lid
        // with type 1 when is_success is 2 and type 2 for any other value, so is_success 0 sends
        // 2.
        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_operate:
                        lableUser(((MatchUserBean) mDataAdapter.getData().get(position)).getLid(), ((MatchUserBean) mDataAdapter.getData().get(position)).getIs_success() == 2 ? 1 : 2);
                        break;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }


    /**
     * 获取用户信息。
     */
    public void requestHomeData() {

        // Fetches page 1 only; uid comes from SPManager and cid from the arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("cid", cid);
        map.put("page", 1);
        addSubscription(MatchMakerFactory.getMatchmakerRecommendList(map)
                .subscribe(new Consumer<MatchMakerRecordBean>() {
                    @Override
                    public void accept(MatchMakerRecordBean listBean) throws Exception {
                        // Content depends only on info being non-null and non-empty, and the two
                        // counters are updated only in that case, so an empty reply leaves their
                        // earlier text under the empty view. A failed request shows the error view
                        // rather than the empty view.
                        if (listBean.getData().getInfo() != null && listBean.getData().getInfo().size() > 0) {
                            mLayoutStatusView.showContent();
                            mTvNumRec.setText("推荐人数：" + listBean.getData().getRecommend());
                            mTvNumSuccess.setText("成功约见人数：" + listBean.getData().getRecommend_success());
                            mDataAdapter.replaceData(listBean.getData().getInfo());
                        } else {
                            mLayoutStatusView.showEmpty();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLayoutStatusView.showError();
                        ToastUtils.showShort("网络错误");

                    }
                }));
    }

    /**
     * Sends the record id as lid and the new mark as type for the current uid. Only a code 200
     * reply triggers requestHomeData; any other code changes nothing, and a failure only shows a
     * toast.
     */
    public void lableUser(String id, int type) {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("lid", id);
        map.put("type", type);
        addSubscription(MatchMakerFactory.lableUser(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse listBean) throws Exception {
                        if (listBean.code == 200) {

                            requestHomeData();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");

                    }
                }));
    }
}
