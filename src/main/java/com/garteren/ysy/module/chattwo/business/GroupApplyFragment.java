/*
 * Shows join requests for the group whose id is stored under "g_id" in SPManager: pending requests
 * in the upper list, with accept and reject buttons, and handled ones in the lower list.
 * onLazyInitView loads both lists when the fragment is first shown and skips the request when g_id
 * is 0. Accepting or rejecting calls applyOperate, which on success broadcasts event 4145 and
 * removes the row locally instead of reloading. Tapping an avatar in either list opens that user's
 * profile unless it belongs to the current user.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.adapter.GroupAgoAdapter;
import com.garteren.ysy.module.chattwo.adapter.GroupApplyAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.ApplyRecordBean;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import www.linwg.org.lib.LCardView;

public class GroupApplyFragment extends BaseFragment {

    private RecyclerView mRlManager;
    private RecyclerView mRlMem;
    private NavigationLayout mNavigation;
    private GroupApplyAdapter nowAdapter = null;
    private GroupAgoAdapter agoAdapter = null;
    private LCardView mNowLay;
    private LCardView mMemlay;

    /**
     * The arguments bundle is empty; the group id comes from SPManager instead.
     */
    public static GroupApplyFragment newInstance() {
        Bundle args = new Bundle();
        GroupApplyFragment fragment = new GroupApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops this fragment off the fragment stack instead of finishing
                // the activity.
                pop();
            }
        });
        mRlManager = (RecyclerView) mRootView.findViewById(R.id.rl_manager);
        mRlMem = (RecyclerView) mRootView.findViewById(R.id.rl_mem);
        mNowLay = mRootView.findViewById(R.id.lay_now);
        mMemlay = mRootView.findViewById(R.id.lay_mem);

        mRlManager.setLayoutManager(new NoScroolManager(getActivity()));
        mRlMem.setLayoutManager(new NoScroolManager(getActivity()));
        nowAdapter = new GroupApplyAdapter();
        mRlManager.setAdapter(nowAdapter);
        agoAdapter = new GroupAgoAdapter();
        mRlMem.setAdapter(agoAdapter);

        nowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Reject sends type 2 and accept sends type 1, both with the a_id of the
                    // tapped row.
                    case R.id.btnNot://拒绝
                        applyOperate(position, ((GroupMemberBean) nowAdapter.getData().get(position)).getA_id(), 2);
                        break;
                    case R.id.btnSure://同意
                        applyOperate(position, ((GroupMemberBean) nowAdapter.getData().get(position)).getA_id(), 1);
                        break;
                    case R.id.img_head:
                        // Compares the row's uid with LoginUtil.getUid, so tapping your own avatar
                        // does nothing.
                        if (!LoginUtil.getUid().equals(((GroupMemberBean) nowAdapter.getData().get(position)).getUid())) {
                            Intent intent = IntentUtil.getOtherIntent(getActivity());
                            intent.putExtra("id", ((GroupMemberBean) nowAdapter.getData().get(position)).getUid());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        agoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_head:
                        // This list compares with the "uid" stored in SPManager, not
                        // LoginUtil.getUid.
                        if (!SPManager.get().getStringValue("uid").equals(((GroupMemberBean) agoAdapter.getData().get(position)).getUid())) {
                            Intent intent = IntentUtil.getOtherIntent(getActivity());
                            intent.putExtra("id", ((GroupMemberBean) agoAdapter.getData().get(position)).getUid());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A stored g_id of 0 is treated as no group, and both lists stay empty.
        if (SPManager.get().getIntValue("g_id") != 0) {
            getMemList();
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_group_apply;
    }

    /**
     * Loads pending and handled requests in one call. Each card is shown and its adapter filled
     * only when its list is non-null and non-empty; otherwise the card is hidden. On failure the
     * error is only logged, and the cards keep whatever they showed before.
     */
    public void getMemList() {
        addSubscription(ChatTwoApiFactory.groupApplyRecord(SPManager.get().getIntValue("g_id"),
                SPManager.get().getStringValue("uid")).subscribe(new Consumer<ApplyRecordBean>() {
            @Override
            public void accept(ApplyRecordBean homeGroupBean) throws Exception {
                if (homeGroupBean.getData().getNow() != null && homeGroupBean.getData().getNow().size() > 0) {
                    mNowLay.setVisibility(View.VISIBLE);
                    nowAdapter.replaceData(homeGroupBean.getData().getNow());
                } else {
                    mNowLay.setVisibility(View.GONE);
                }
                if (homeGroupBean.getData().getAgo() != null && homeGroupBean.getData().getAgo().size() > 0) {
                    mMemlay.setVisibility(View.VISIBLE);
                    agoAdapter.replaceData(homeGroupBean.getData().getAgo());
                } else {
                    mMemlay.setVisibility(View.GONE);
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
     * Holds the row object, not its position, because rows can shift while the request is pending.
     * For example, with rows [A, B, C], accepting B at position 1 after A has been removed gives
     * indexOf(B) = 0 on success, so row 0 is removed. If the row is already gone, indexOf returns
     * -1 and nothing is removed.
     */
    public void applyOperate(final int pos, int aid, int type) {
        final Object item = nowAdapter.getData().get(pos);
        Map<String, Object> map = new HashMap<>();
        // The request carries the group id as an int, the current uid as a string, the application
        // id, and type 1 to accept or 2 to reject.
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("a_id", aid);
        map.put("type", type);
        addSubscription(ChatTwoApiFactory.applyOperate(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse homeGroupBean) throws Exception {
                if (homeGroupBean.code == 200) {
                    EventBusUtil.sendEvent(new MessageEvent(4145));
                    int index = nowAdapter.getData().indexOf(item);
                    if (index >= 0) {
                        nowAdapter.getData().remove(index);
                        nowAdapter.notifyItemRemoved(index);
                    }
                    // When the last pending row is removed, the whole pending card is hidden
                    // instead of showing an empty list.
                    if (nowAdapter.getData().size() == 0) {
                        mNowLay.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 code shows the server message and leaves the row in place, so it
                    // can be tried again.
                    ToastUtils.showShort(homeGroupBean.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network failure is only logged; the row stays and the user sees no message.
                LogUtils.e(throwable.toString());
            }
        }));
    }
}
