/*
 * Builds the groups home screen: a horizontal strip of recommended groups and a two-column grid of
 * the user's own groups, both filled by one getHoleList request. The list is reloaded on first
 * show, on pull-to-refresh and when EventBus delivers code 274 or 16. Tapping one of the user's
 * groups opens its Rong group chat. Tapping a recommended group opens the detail screen after
 * clearing "a_id_". The create button is gated by the stored "photo_level" and "is_real_" flags,
 * and when the gate fails, showKickoutdialog explains why. EventBus registration runs from
 * initView to onDestroyView.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.AllGroupActivity;
import com.garteren.ysy.module.chattwo.GroupDetailActivity;
import com.garteren.ysy.module.chattwo.adapter.GroupAdapter;
import com.garteren.ysy.module.chattwo.adapter.RecGroupAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.HomeGroupBean;
import com.garteren.ysy.module.circletwo.GroupAuthActivity;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRlHorGroup;
    private TextView mTvGroupNum;
    private ImageView mImgJoin;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRlGroupAll;
    /**
     * Latest dialog built by showKickoutdialog; its button listeners dismiss it through this
     * field, and each call replaces it.
     */
    private CustomDialog kickoutDialog;

    private GroupAdapter groupAdapter = null;
    private RecGroupAdapter recAdapter = null;
    private ImageView mImgCreate;

    public static GroupFragment newInstance() {
        Bundle bundle = new Bundle();
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so isLogin only runs while this view
        // exists.
        EventBusUtil.register(this);
        mRlHorGroup = mRootView.findViewById(R.id.rl_hor_group);
        mTvGroupNum = mRootView.findViewById(R.id.tv_group_num);
        mImgJoin = mRootView.findViewById(R.id.img_join);
        mRefreshLayout = mRootView.findViewById(R.id.mRefreshLayout);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        // The pull header hides the last-updated time.
        header.setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(header);
        mImgJoin.setOnClickListener(this);
        mImgCreate = mRootView.findViewById(R.id.img_create);
        mImgCreate.setOnClickListener(this);
        mRlGroupAll = mRootView.findViewById(R.id.rl_group_all);
        // Vertical scrolling is disabled on the grid's layout manager so the grid does not scroll
        // on its own.
        mRlGroupAll.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRlHorGroup.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        groupAdapter = new GroupAdapter();
        recAdapter = new RecGroupAdapter();
        mRlHorGroup.setAdapter(recAdapter);
        mRlGroupAll.setAdapter(groupAdapter);
        // Pull-to-refresh reruns the same request; both of its callbacks stop the spinner.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getHoleList();
            }
        });
        getHoleList();
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                SPManager.get().putInt("g_id", groupAdapter.getData().get(position).getG_id());
                // The group's g_id is stored under "g_id", then the chat opens with group_num as
                // the Rong target id and group_name as the title.
                RongIM.getInstance().startGroupChat(getActivity(), groupAdapter.getData().get(position).getGroup_num(),
                        groupAdapter.getData().get(position).getGroup_name());
            }
        });
        recAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                // Clearing "a_id_" makes the detail screen's join request omit a_id unless the key
                // is set again before joining.
                SPManager.get().putString("a_id_", "");
                intent.putExtra("id", recAdapter.getData().get(position).getG_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_join:
                startActivity(new Intent(getActivity(), AllGroupActivity.class));
                break;
            case R.id.img_create:
                // Creation needs a photo_level other than "0" and is_real_ "1". For example,
                // photo_level "3" with is_real_ "2" shows the pending-review dialog (type 1). Any
                // photo_level "0", or an is_real_ other than "1" or "2", shows the upload dialog
                // (type 2).
                if (!"0".equals(SPManager.get().getStringValue("photo_level")) &&
                        "1".equals(SPManager.get().getStringValue("is_real_"))) {
                    startActivity(new Intent(getActivity(), CreateGroupActivity.class));
                } else if (!"0".equals(SPManager.get().getStringValue("photo_level"))
                        && "2".equals(SPManager.get().getStringValue("is_real_"))) {
                    showKickoutdialog("您的真实身份正在审核中\n请耐心等待", 1);
                } else {
                    showKickoutdialog("您还未上传头像和认证真实身份\n不能创建群组", 2);
                }
                break;
        }
    }

    /**
     * Type 1 is a notice with a single confirm button. Any other type offers a button that opens
     * GroupAuthActivity, plus cancel.
     */
    public void showKickoutdialog(String content, int type) {
        View inflate = View.inflate(getActivity(), R.layout.dialog_sure_cancel, null);
        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        if (type == 1) {
            // Type 1 hides the upload button and its divider and relabels cancel as 确定.
            tv_sure.setVisibility(View.GONE);
            inflate.findViewById(R.id.line).setVisibility(View.GONE);
            tv_cancel.setText("确定");
        }
        // The upload label is set for every type but is only visible when type is not 1.
        tv_sure.setText("前去上传");
        tv_title.setText(content);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kickoutDialog.dismiss();
                startActivity(new Intent(getActivity(), GroupAuthActivity.class));
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kickoutDialog.dismiss();
            }
        });
        // The listeners above read kickoutDialog only when clicked, and it is assigned here before
        // show, so dismiss reaches this dialog.
        kickoutDialog = new CustomDialog.Builder(getActivity())
                .setView(inflate)
                .setTouchOutside(true)
                .setItemWidth(0.8f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        kickoutDialog.show();
    }

    public void getHoleList() {
        Map<String, Object> map = new HashMap<>();
        // uid is added only when Utils.isNullString rejects the stored value; otherwise the
        // request is sent without it.
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        addSubscription(ChatTwoApiFactory.getHomeGroup(map).subscribe(new Consumer<HomeGroupBean>() {
            @Override
            public void accept(HomeGroupBean homeGroupBean) throws Exception {
                // The refresh spinner stops here on success; the error callback stops it on
                // failure.
                mRefreshLayout.finishRefresh();
                // The count label changes only when the user's group list is non-empty; with an
                // empty or missing list it keeps its previous text.
                if (null != homeGroupBean.getData().getMy() && homeGroupBean.getData().getMy().size() > 0) {
                    mTvGroupNum.setText("我的群组(" + homeGroupBean.getData().getMy().size() + ")");
                }
                // Both lists are replaced wholesale on every load, so a refresh never appends
                // duplicates.
                recAdapter.replaceData(homeGroupBean.getData().getRecommend());
                groupAdapter.replaceData(homeGroupBean.getData().getMy());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
                mRefreshLayout.finishRefresh();
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        // 274 is posted by GroupDetailFragment after a join answer of 202; codes 274 and 16 are
        // the only ones that trigger a reload.
        if (274 == event.getCode() || 16 == event.getCode()) {
            //更新群组列表
            getHoleList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }
}
