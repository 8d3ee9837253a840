/*
 * Shows a group's members in two lists, managers and plain members, and lets a privileged user
 * kick out, mute or unmute members and grant or revoke manager status. Both lists and the
 * pending-application badge are fetched once the fragment first becomes visible, keyed by the
 * "g_id" and "uid" values held in SPManager. Tapping a row's more icon opens an action dialog.
 * Each action leads to a confirmation dialog or a direct request, and a response with code 200
 * reloads the member list through getMemList. Requests are registered with addSubscription so the
 * base fragment owns their lifetime.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.adapter.GroupDetailAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.ApplyRecordBean;
import com.garteren.ysy.module.chattwo.bean.GroupMemBean;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NoScroolManager;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import www.linwg.org.lib.LCardView;

/**
 *
 * 人员信息
 *
 */
public class GroupMemFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RecyclerView mRlManager, mRlMem;
    /**
     * Backs the managers list. Its rows open the action dialog with type 2, so the manage option
     * there revokes manager status.
     */
    private GroupDetailAdapter manageAdapter = null;
    /**
     * Backs the plain-members list. Its rows open the action dialog with type 1, so the manage
     * option there grants manager status.
     */
    private GroupDetailAdapter simpleAdapter = null;
    /**
     * Container of the plain-members section; getMemList hides it when the server returns no plain
     * members.
     */
    private LCardView mMemlay;
    /**
     * Badge on the apply entry showing how many applications are pending; getApplyList fills it
     * in.
     */
    private RoundMessageView mMsgNum;
    private SuperButton lay_apply, lay_invite;
    /**
     * Each field holds the most recently built instance of its dialog, and that dialog's own click
     * listeners read the field to dismiss it.
     */
    private CustomDialog manageDialog, customDialog, kickoutDialog;

    /**
     * Uses an empty argument bundle. All group context comes from SPManager, not from the
     * arguments.
     */
    public static GroupMemFragment newInstance() {
        Bundle args = new Bundle();
        GroupMemFragment fragment = new GroupMemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_group_mem;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Only the apply entry is handled here, although the invite button also routes its clicks to
     * this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_apply:
                // Manager levels 1 and 2 may open the application screen. Any other value gets a
                // "no management permission" toast.
                if (LoginUtil.getIsManager() == 1||LoginUtil.getIsManager() == 2) {
                    start(GroupApplyFragment.newInstance());
                } else {
                    ToastUtils.showShort("您没有管理权限！");
                }
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        // The back arrow finishes the whole host activity rather than popping this fragment.
        mNavigation.setLeftClick (new View.OnClickListener(){
            @Override
            public void onClick (View v) {
                getActivity().finish();
            }
        });
        mRlManager = (RecyclerView) mRootView.findViewById(R.id.rl_manager);
        mRlMem = (RecyclerView) mRootView.findViewById(R.id.rl_mem);
        mMemlay = mRootView.findViewById(R.id.lay_mem);
        mMsgNum = mRootView.findViewById(R.id.msg_num);
        lay_apply = mRootView.findViewById(R.id.lay_apply);
        lay_invite = mRootView.findViewById(R.id.lay_invite);
        lay_invite.setOnClickListener(this);
        lay_apply.setOnClickListener(this);
        // Both lists get the same layout manager type, presumably so they sit inside an outer
        // scroll without scrolling on their own.
        mRlManager.setLayoutManager(new NoScroolManager(getActivity()));
        mRlMem.setLayoutManager(new NoScroolManager(getActivity()));

        manageAdapter = new GroupDetailAdapter();
        mRlManager.setAdapter(manageAdapter);
        simpleAdapter = new GroupDetailAdapter();
        mRlMem.setAdapter(simpleAdapter);
        // Uses the same level-1-or-2 check as onClick, so users who cannot open applications don't
        // see the entry or its badge at all.
        if (LoginUtil.getIsManager() == 1||LoginUtil.getIsManager() == 2) {
            lay_apply.setVisibility(View.VISIBLE);
            mMsgNum.setVisibility(View.VISIBLE);
        }else{
            lay_apply.setVisibility(View.GONE);
            mMsgNum.setVisibility(View.GONE);
        }
        // The position comes from the adapter's current data, so it indexes the list most recently
        // set by getMemList.
        manageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.icon_more:
                        //2取消管理，1设置管理
                        showSelectdialog(2,manageAdapter.getData().get(position),position);
                        break;
                    case R.id.img_head:
                        // Tapping your own avatar does nothing. Any other member's avatar opens
                        // their profile, with the uid passed as the "id" extra.
                        if (!SPManager.get().getStringValue("uid").equals(manageAdapter.getData().get(position).getUid())) {
                            Intent intent = IntentUtil.getOtherIntent(getActivity());
                            intent.putExtra("id", manageAdapter.getData().get(position).getUid());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        // Mirrors the managers listener, but passes type 1 so the manage option promotes the
        // member.
        simpleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.icon_more:
                        //2取消管理，1设置管理
                        showSelectdialog(1,simpleAdapter.getData().get(position),position);
                        break;
                    case R.id.img_head:
                        if (!SPManager.get().getStringValue("uid").equals(simpleAdapter.getData().get(position).getUid())) {
                            Intent intent = IntentUtil.getOtherIntent(getActivity());
                            intent.putExtra("id", simpleAdapter.getData().get(position).getUid());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Nothing is fetched when "g_id" is 0, which is also what getIntValue returns when no group id
     * is stored, so both lists stay empty.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (SPManager.get().getIntValue("g_id") != 0) {
            getMemList();
            getApplyList();
        }
    }

    /**
     * Also serves as the refresh after every successful kick, mute or manager change.
     */
    public void getMemList() {
        Disposable subscription = ChatTwoApiFactory.getGroupMem(SPManager.get().getIntValue("g_id"))
                .subscribe(new Consumer<GroupMemBean>() {
                               @Override
                               public void accept(GroupMemBean homeGroupBean) throws Exception {
                                   // Manager data replaces the list unconditionally, so this path
                                   // has no empty or null guard.
                                   manageAdapter.replaceData(homeGroupBean.getData().getManage());
                                   // When no plain members come back, the section is hidden but
                                   // simpleAdapter keeps its previous rows. For example, after the
                                   // last plain member is promoted, their stale row is still in
                                   // the adapter, just not visible.
                                   if (homeGroupBean.getData().getPlain() != null && homeGroupBean.getData().getPlain().size() > 0) {
                                       mMemlay.setVisibility(View.VISIBLE);
                                       simpleAdapter.replaceData(homeGroupBean.getData().getPlain());
                                   } else {
                                       mMemlay.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                            }
                        });
        addSubscription(subscription);
    }

    /**
     * Only the size of the "now" list is used. It becomes the number on the badge.
     */
    public void getApplyList() {
        Disposable subscription = ChatTwoApiFactory.groupApplyRecord(SPManager.get().getIntValue("g_id"),
                SPManager.get().getStringValue("uid"))
                .subscribe(new Consumer<ApplyRecordBean>() {
                               @Override
                               public void accept(ApplyRecordBean homeGroupBean) throws Exception {
                                   // An empty or null list leaves the badge untouched, so a count
                                   // from an earlier call stays on screen.
                                   if (homeGroupBean.getData().getNow() != null && homeGroupBean.getData().getNow().size() > 0) {
                                       mMsgNum.setMessageNumber(homeGroupBean.getData().getNow().size());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                            }
                        });
        addSubscription(subscription);
    }

    /**
     * Builds the per-member action menu. type is 2 for a manager row and 1 for a plain row, and it
     * is carried through to showManagedialog and groupSetManager. pos is not read here.
     */
    public void showSelectdialog(int type,GroupMemberBean groupMemberBean,int pos) {
        View view = View.inflate(getActivity(), R.layout.dialog_group_edit, null);
        TextView tv_report = view.findViewById(R.id.tv_report);
        TextView tv_share = view.findViewById(R.id.tv_share);
        TextView tv_jin = view.findViewById(R.id.tv_jin);
        // At manager level 1, the manage toggle and its divider are hidden, so only other levels
        // reach showManagedialog from this menu. Kick and mute stay available.
        if(LoginUtil.getIsManager()==1) {
            tv_share.setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
        }else{
            if(type==2)
                tv_share.setText("取消管理");
        }
        // An is_gae value of 1 relabels the mute option to unmute. shutUp applies the same flag to
        // choose the request type.
        if(groupMemberBean.getIs_gae()==1)
            tv_jin.setText("取消禁言");
        // The listeners are attached before customDialog is assigned. They read the field only
        // when clicked, by which point it holds the dialog built below.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                showKickoutdialog(groupMemberBean);
            }
        });
        tv_jin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                shutUp(groupMemberBean);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                showManagedialog(type,groupMemberBean);
            }
        });
        // A new dialog is built on every call. The field is simply overwritten, so only the latest
        // dialog can be dismissed through it.
        customDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.5f)
                .setDialogGravity(Gravity.CENTER).build();
        customDialog.show();

    }

    /**
     * Asks for confirmation before kicking the member out. Confirming sends kickout with the
     * member's uid, and cancel only closes the dialog.
     */
    public void showKickoutdialog(GroupMemberBean groupMemberBean) {
        View view = View.inflate(getActivity(), R.layout.dialog_sure_cancel, null);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        SpannableString spannableString =new SpannableString("确认将"+groupMemberBean.getNickname()+"踢出群聊");
        // Colours just the nickname. Start 3 skips the three-character prefix, and end length-4
        // drops the four-character suffix. For nickname "Tom", the text has length 10, so the span
        // covers 3 to 6, exactly "Tom". An empty nickname gives a zero-length span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5FBEFF")),3,spannableString.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(spannableString);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kickoutDialog.dismiss();
                kickout(groupMemberBean.getUid());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kickoutDialog.dismiss();
            }
        });
        // Like the action menu, the dialog closes on an outside touch. It is built wider, at 0.8
        // of the width instead of 0.5.
        kickoutDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.8f)
                .setDialogGravity(Gravity.CENTER).build();
        kickoutDialog.show();
    }

    /**
     * Confirmation for granting or revoking manager status. type decides both the wording and the
     * type sent to the server.
     */
    public void showManagedialog(int type,GroupMemberBean groupMemberBean) {
        View view = View.inflate(getActivity(), R.layout.dialog_sure_cancel, null);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        SpannableString spannableString =new SpannableString("确认将"+groupMemberBean.getNickname()+ (type==2?"撤销管理员":"设为管理员"));
        // Both possible suffixes are five characters long, so length-5 ends the span right after
        // the nickname. For "Amy", the text has length 11 and the span covers 3 to 6.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5FBEFF")),3,spannableString.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(spannableString);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageDialog.dismiss();
                // type travels unchanged from the adapter that was tapped: 2 from the managers
                // list and 1 from the plain list.
                groupSetManager(type, groupMemberBean.getUid());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageDialog.dismiss();
            }
        });
        manageDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.8f)
                .setDialogGravity(Gravity.CENTER).build();
        manageDialog.show();
    }

    /**
     * Sends the acting user, the target user, the type and the group id. On code 200 the lists are
     * reloaded; otherwise the server's msg is shown as a toast. Transport errors are only logged.
     */
    public void groupSetManager(int type, String uid1) {
        Map<String, Object> params = new HashMap<>();
        // The acting "uid" is added only when a non-empty one is stored, so the request can go out
        // without it.
        if (!Utils.isNullString(SPManager.get().getStringValue("uid")))
            params.put("uid", SPManager.get().getStringValue("uid"));

        params.put("other_uid", uid1);
        params.put("type", type);
        params.put("g_id", SPManager.get().getIntValue("g_id"));
        Disposable subscription = ChatTwoApiFactory.groupSetManager(params)
                .subscribe(new Consumer<SimpleResponse>() {
                               @Override
                               public void accept(SimpleResponse setBean) throws Exception {
                                   if (setBean.code == 200) {
                                       getMemList();
                                   } else {
                                       ToastUtils.showShort(setBean.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                            }
                        });
        addSubscription(subscription);
    }

    /**
     * Uses the same parameter set as groupSetManager minus "type". A success reloads the lists so
     * the removed member disappears.
     */
    public void kickout(String uid) {
        Map<String, Object> params = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid")))
            params.put("uid", SPManager.get().getStringValue("uid"));
        params.put("other_uid", uid);
        params.put("g_id", SPManager.get().getIntValue("g_id"));
        Disposable subscription = ChatTwoApiFactory.kickOut(params)
                .subscribe(new Consumer<SimpleResponse>() {
                               @Override
                               public void accept(SimpleResponse setBean) throws Exception {
                                   if (setBean.code == 200) {
                                       getMemList();
                                   } else {
                                       ToastUtils.showShort(setBean.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                            }
                        });
        addSubscription(subscription);
    }
    /**
     * Unlike the other two actions, the acting uid here comes from LoginUtil.getUid rather than
     * directly from SPManager.
     */
    public void shutUp(GroupMemberBean groupMemberBean) {
        Map<String, Object> params = new HashMap<>();
        if (!Utils.isNullString(LoginUtil.getUid()))
            params.put("uid", LoginUtil.getUid());
        params.put("g_id", SPManager.get().getIntValue("g_id"));
        params.put("other_uid", groupMemberBean.getUid());
        // Toggles based on the current state. A member with is_gae 1 gets type 2, and any other
        // value gets type 1. The same flag also chose the dialog label in showSelectdialog.
        params.put("type", groupMemberBean.getIs_gae()==1? 2:1);
        Disposable subscription = ChatTwoApiFactory.shutUp(params)
                .subscribe(new Consumer<SimpleResponse>() {
                               @Override
                               public void accept(SimpleResponse setBean) throws Exception {
                                   if (setBean.code == 200) {
                                       getMemList();
                                   } else {
                                       ToastUtils.showShort(setBean.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                            }
                        });
        addSubscription(subscription);
    }
}
