/*
 * Shows one group's details and lets the current user ask to join it. newInstance puts the group
 * id into the arguments, and initView reads it back, wires the views and starts getHoleList.
 * getHoleList fills the header images, name, member count, description and a horizontal member
 * strip from the server. The join button calls gropApply, which posts the group id, the stored uid
 * and an optional a_id, then acts on the response code. mGroupId and mDataInfo are the state these
 * callbacks share.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.adapter.MemAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.GroupDetailBean;
import com.garteren.ysy.module.mine.bean.ChangeHeadBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NiceImageView;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class GroupDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImgBg;
    private NiceImageView mImgLogo;
    private TextView mTvName;
    private TextView mTvContent;
    private View mLabel;
    private TextView mNumTv;
    private TextView mTvTitle;
    private RecyclerView mRlMem;
    private SuperButton mBtnJoin;
    /**
     * Read from the "id" argument in initView; sent as the detail request's id and as g_id when
     * applying to join.
     */
    private int mGroupId;
    private MemAdapter groupAdapter = null;
    /**
     * Latest group payload from getHoleList; stays null until the first successful response.
     */
    private GroupDetailBean.DataBean mDataInfo = null;

    /**
     * Only this factory sets the "id" argument, so building the fragment another way leaves
     * initView with no arguments to read.
     */
    public static GroupDetailFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_group_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mGroupId = getArguments().getInt("id");
        mImgBg = mRootView.findViewById(R.id.img_bg);
        mImgLogo = mRootView.findViewById(R.id.img_logo);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mLabel = mRootView.findViewById(R.id.label);
        mRootView.findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mNumTv = mRootView.findViewById(R.id.tv_num);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mRlMem = mRootView.findViewById(R.id.rl_mem);
        mBtnJoin = mRootView.findViewById(R.id.btn_join);
        mBtnJoin.setOnClickListener(this);
        // Members scroll sideways in a single row.
        mRlMem.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        groupAdapter = new MemAdapter();
        mRlMem.setAdapter(groupAdapter);
        getHoleList();
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the member's profile with their uid as the "id" extra, except the
                // entry whose uid equals the stored "uid", which is ignored.
                if (!SPManager.get().getStringValue("uid").equals(groupAdapter.getData().get(position).getUid())) {
                    Intent intent = IntentUtil.getOtherIntent(getActivity());//传uid
                    intent.putExtra("id", groupAdapter.getData().get(position).getUid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join) {
            gropApply();
        }
    }

    public void getHoleList() {
        addSubscription(ChatTwoApiFactory.getGroupDetail(String.valueOf(mGroupId)).subscribe(new Consumer<GroupDetailBean>() {
            @Override
            public void accept(GroupDetailBean homeGroupBean) throws Exception {
                mDataInfo = homeGroupBean.getData();
                GlideUtil.load(getActivity(), mDataInfo.getBack_img(), mImgBg);
                GlideUtil.load(getActivity(), mDataInfo.getLogo(), mImgLogo);
                mTvName.setText(mDataInfo.getGroup_name());
                // The count gets a 人 suffix, so a sum of 12 shows as "12人".
                mNumTv.setText(mDataInfo.getSum() + "人");
                mTvContent.setText(mDataInfo.getCharact());
                // The member list replaces whatever the adapter held before.
                groupAdapter.replaceData(homeGroupBean.getData().getMember());

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged, so the views keep their empty layout state.
                LogUtils.e(throwable.toString());
            }
        }));
    }

    public void gropApply() {
        Map<String, Object> map = new HashMap<>();
        // a_id is sent only when Utils.isNullString rejects the stored "a_id_"; GroupFragment
        // writes an empty value there before opening the detail screen from its recommended list.
        if (!Utils.isNullString(SPManager.get().getStringValue("a_id_"))) {
            map.put("a_id", SPManager.get().getStringValue("a_id_"));
        }

        map.put("g_id", mGroupId);
        map.put("uid", SPManager.get().getStringValue("uid"));

        addSubscription(ChatTwoApiFactory.groupApply(map).subscribe(new Consumer<ChangeHeadBean>() {
            @Override
            public void accept(ChangeHeadBean homeGroupBean) throws Exception {
                // 200 means the request awaits review, so only a toast is shown. 202 means the
                // user is already admitted: data is used as the Rong group target id, the chat
                // opens, event 274 is posted (GroupFragment reloads its lists on it), and this
                // screen closes. 201 and any other code just show the server's msg.
                if (homeGroupBean.code == 200) {
                    ToastUtils.showShort("申请成功，等待审核!");
                } else if (homeGroupBean.code == 202) {

                    RongIM.getInstance().startGroupChat(getActivity(), homeGroupBean.data, "");
                    EventBusUtil.sendEvent(new MessageEvent(274));
                    getActivity().finish();
                } else if (homeGroupBean.code == 201) {
                    ToastUtils.showShort(homeGroupBean.msg);
                } else {
                    ToastUtils.showShort(homeGroupBean.msg);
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
