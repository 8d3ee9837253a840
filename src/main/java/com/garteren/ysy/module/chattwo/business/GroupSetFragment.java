/*
 * Shows and edits the settings of the current group, identified by the "g_id" integer and the
 * "uid" string kept in SPManager. After lazy init, getSetList fetches the notice, the
 * join-validation and do-not-disturb flags, the member's group nickname, the member list and
 * counts, and fills the views. The edit dialogs and switches then send single changes back through
 * ChatTwoApiFactory. The notice and nickname views are updated only when the server answers code
 * 200. A value of 2 from LoginUtil.getIsManager() swaps quit and report for dismiss and reveals
 * the owner-only rows. EventBus is registered in initView and unregistered in onDestroyView, and
 * an event with code 4145 reloads the settings.
 */
package com.garteren.ysy.module.chattwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.GroupMemActivity;
import com.garteren.ysy.module.chattwo.adapter.GroupMemHorAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.GroupSetBean;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.mine.CloseInviteActivity;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDEditDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSetFragment extends BaseFragment implements View.OnClickListener {


    private NavigationLayout mNavigation;
    private SuperTextView mTvGroupVote;
    private SuperTextView mTvGroupAct;
    private RelativeLayout mGroupLay;
    private SuperTextView tv_group_set;
    private LinearLayout lay_mem;
    private TextView mTvGroupContent;
    private TextView tv_count;
    /**
     * Badge filled from data.getCount() on each load.
     */
    private RoundMessageView tv_num;
    private TextView mTvQuit;

    private RecyclerView rl_group_mem;
    private Switch mSwiJoinAuth;
    private Switch mSwiNoTip;
    private View line_apply, line_set;
    private TextView mTvReport;
    private SuperTextView tv_group_nick;
    /**
     * Five-column grid of members, with one empty trailing entry that acts as the invite button.
     */
    private GroupMemHorAdapter groupMemHorAdapter;
    private RelativeLayout lay_auth;
    private LinearLayout lay_apply;
    /**
     * Dismiss-group button, made visible only for manager value 2.
     */
    private TextView mTvJie;

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_group_set;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must stay paired with the unregister call in onDestroyView, or the bus keeps a reference
        // to a destroyed view.
        EventBusUtil.register(this);
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTvGroupVote = mRootView.findViewById(R.id.tv_group_vote);
        mTvGroupAct = mRootView.findViewById(R.id.tv_group_act);
        mGroupLay = mRootView.findViewById(R.id.lay_group);
        tv_group_set = mRootView.findViewById(R.id.tv_group_set);
        lay_mem = mRootView.findViewById(R.id.lay_mem);
        tv_group_set.setOnClickListener(this);
        lay_mem.setOnClickListener(this);
        lay_auth = mRootView.findViewById(R.id.lay_auth);
        mSwiJoinAuth = mRootView.findViewById(R.id.swi_join_auth);
        lay_apply = mRootView.findViewById(R.id.lay_apply);
        tv_group_nick = mRootView.findViewById(R.id.tv_group_nick);
        line_apply = mRootView.findViewById(R.id.line_apply);
        line_set = mRootView.findViewById(R.id.line_set);

        tv_count = mRootView.findViewById(R.id.tv_count);
        rl_group_mem = mRootView.findViewById(R.id.rl_head);
        mTvGroupContent = mRootView.findViewById(R.id.tv_group_content);

        mSwiNoTip = mRootView.findViewById(R.id.swi_no_tip);
        mTvQuit = mRootView.findViewById(R.id.tv_quit);
        tv_num = mRootView.findViewById(R.id.tv_num);
        mTvJie = mRootView.findViewById(R.id.tv_jie);
        mTvReport = mRootView.findViewById(R.id.tv_report);

        groupMemHorAdapter = new GroupMemHorAdapter();
        // Five members per row; the invite cell takes one slot of the last row.
        rl_group_mem.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rl_group_mem.setAdapter(groupMemHorAdapter);

        // Group owner: can dismiss the group and manage its settings
        if (LoginUtil.getIsManager() == 2) {
            // The role is read once when the view is built, so managers with value 1 and ordinary
            // members keep the layout defaults until the view is recreated.
            mTvQuit.setVisibility(View.GONE);
            mTvReport.setVisibility(View.GONE);
            mTvJie.setVisibility(View.VISIBLE);
            lay_auth.setVisibility(View.VISIBLE);
            tv_group_set.setVisibility(View.VISIBLE);
            line_set.setVisibility(View.VISIBLE);
            lay_apply.setVisibility(View.VISIBLE);
            line_apply.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.line1).setVisibility(View.GONE);
            mRootView.findViewById(R.id.line2).setVisibility(View.GONE);
        }


        mTvGroupAct.setOnClickListener(this);
        mTvGroupVote.setOnClickListener(this);
        mGroupLay.setOnClickListener(this);
        mTvGroupContent.setOnClickListener(this);
        tv_group_nick.setOnClickListener(this);
        mTvQuit.setOnClickListener(this);
        mTvJie.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        lay_apply.setOnClickListener(this);
        mSwiJoinAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user touch counts: getSetList calls setChecked when it loads, and without
                // this guard that load would post the same value straight back to the server.
                if (!buttonView.isPressed()){
                    return;
                }
                if (isChecked) {
                    // The server encodes on as 1 and off as 2, not 0.
                    setJoinAuth(1);
                } else {
                    setJoinAuth(2);
                }

            }
        });

        mSwiNoTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()){
                   return;
                }
                // Same 1/2 encoding as the join switch, sent to the do-not-disturb endpoint.
                if (isChecked) {
                    setDisturb(1);
                } else {
                    setDisturb(2);
                }

            }
        });

        groupMemHorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The last item is the placeholder for inviting members
               if (position== groupMemHorAdapter.getData().size()-1){
                   // Opens the invite screen, selected by passing "invite" under the "type" extra.
                   Intent intent = new Intent(getActivity(), CloseInviteActivity.class);
                   Bundle bundle2 = new Bundle();
                   bundle2.putString("type", "invite");
                   intent.putExtras(bundle2);
                   startActivity(intent);
               }else {
                   // The invite placeholder is handled above, so only real members reach here;
                   // tapping yourself does nothing, and tapping anyone else opens their profile
                   // with the uid passed as a string under "id".
                   if (!LoginUtil.getUid().equals(groupMemHorAdapter.getData().get(position).getUid())){
                       Intent intent = IntentUtil.getOtherIntent(getActivity());
                       intent.putExtra("id", String.valueOf(groupMemHorAdapter.getData().get(position).getUid()));
                       startActivity(intent);
                   }
               }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_vote:
                start(VoteListFragment.newInstance());
                break;
            case R.id.tv_group_act:
                start(ActListFragment.newInstance());
                break;
            case R.id.lay_apply:
                // Values 1 and 2 both count as managers for the application list; any other value
                // only shows a toast.
                if (LoginUtil.getIsManager()== 1||LoginUtil.getIsManager()== 2){
                    start(GroupApplyFragment.newInstance());
                }else {
                    ToastUtils.showShort("您没有管理权限！");
                }

                break;

            case R.id.lay_group:
            case R.id.tv_group_content:
                // Non-managers get no response at all when tapping the notice, unlike the toast on
                // the application row.
                if (LoginUtil.getIsManager()== 1||LoginUtil.getIsManager()== 2){
                    showEdit(mTvGroupContent.getText().toString(), "修改群公告");
                }
                break;

            case R.id.tv_group_nick:
                // Any member may change their own group nickname; the dialog is prefilled with the
                // current right-hand text.
                showEdit(tv_group_nick.getRightString(), "修改群昵称");
                break;

            case R.id.tv_group_set:
                // This row is visible only to the owner, so only the owner normally reaches this
                // page.
                start(new GroupSetBgFragment());
                break;

            case R.id.lay_mem:
                startActivity(new Intent(getActivity(), GroupMemActivity.class));
                break;

            case R.id.tv_quit:
                quitGroup();
                break;

            case R.id.tv_jie:
                breakGroup();
                break;

            case R.id.tv_report:
                // The report screen receives module "6" and the group id converted to a string as
                // "p_id".
                Bundle bundle = new Bundle();
                bundle.putString("module", "6");
                bundle.putString("p_id", String.valueOf(SPManager.get().getIntValue("g_id")));
                Intent intent1 = new Intent(getActivity(), ReportActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;


        }
    }


    /**
     * The title is used both as the dialog heading and as the switch key in clickRightButton, so
     * callers must pass exactly one of the two case strings. Any other title just closes the
     * dialog on confirm.
     */
    private void showEdit(String content, final String title) {
        new MDEditDialog.Builder(getActivity())
                .setTitleText(title)
                .setContentText(content)
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(final MDEditDialog dialog, View view) {
                        // The dialog is closed first, and its text is then read and routed by
                        // title to changeNote or changeNick.
                        dialog.dismiss();
                        switch (title) {
                            case "修改群公告":
                                changeNote(dialog.getEditTextContent());
                                break;
                            case "修改群昵称":
                                changeNick(dialog.getEditTextContent());
                                break;
                        }

                    }
                })
                .build()
                .show();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getSetList();
    }


    /**
     * Posts the new notice with g_id, and adds uid only when the stored value is non-empty. The
     * notice view changes only on code 200. Any other code is ignored, and a network error is only
     * logged, so the old notice stays visible in both cases.
     */
    public void changeNote(final String type) {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("notice", type);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.changeGroupNote(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                if (setBean.code == 200) {
                    mTvGroupContent.setText(type);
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
     * Same request shape as changeNote, but it sends "nickname" to the group-nickname endpoint and
     * updates the right-hand text of the nickname row on success.
     */
    public void changeNick(final String type) {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("nickname", type);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.changeGroupNick(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                if (setBean.code == 200) {
                    tv_group_nick.setRightString(type);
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
     * Unlike the map-based calls, this passes g_id and uid directly, even when uid is empty. A
     * response other than 200 leaves every view unchanged.
     */
    public void getSetList() {
        addSubscription(ChatTwoApiFactory.getGroupSetlist(SPManager.get().getIntValue("g_id"), SPManager.get().getStringValue("uid")).subscribe(new Consumer<GroupSetBean>() {
            @Override
            public void accept(GroupSetBean setBean) throws Exception {
                if (setBean.getCode() == 200) {
                    GroupSetBean.DataBean data = setBean.getData();
                    mTvGroupContent.setText(data.getNotice());
                    // Validation and disturb are true only when the server sends 1. These
                    // setChecked calls fire the listeners, but the isPressed guard stops them from
                    // sending requests.
                    mSwiJoinAuth.setChecked(data.getValidate() == 1);
                    mSwiNoTip.setChecked(data.getIs_disturb() == 1);
                    // Empty entry shown as the invite button at the end of the list
                    GroupSetBean.DataBean.ArrBean arrBean = new GroupSetBean.DataBean.ArrBean();
                    data.getArr().add(arrBean);
                    // Falls back to the account nickname stored under "nickname" when the group
                    // nickname is empty.
                    tv_group_nick.setRightString(Utils.isNullString(data.getG_nickname()) ? SPManager.get().getStringValue("nickname") : data.getG_nickname());

                    // The list passed in includes the placeholder added above, so the grid has one
                    // more cell than there are members. For example, three members give four
                    // cells, and the fourth one invites.
                    groupMemHorAdapter.replaceData(data.getArr());
                    tv_num.setMessageNumber(data.getCount());

                    // Shows the total from data.getSum(), which is separate from the length of the
                    // returned member list.
                    tv_count.setText("共" + data.getSum() + "人");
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
     * Sends the join-validation flag (1 on, 2 off) with g_id and, when present, uid. The switch
     * keeps whatever state the user set, whatever the server replies.
     */
    public void setJoinAuth(int type) {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("type", type);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.setJoinAuth(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                int code = setBean.code;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * Same request shape as setJoinAuth, using the do-not-disturb endpoint.
     */
    public void setDisturb(int type) {
        Map<String, Object> map = new HashMap<>();
        if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
            map.put("uid", SPManager.get().getStringValue("uid"));
        }
        map.put("type", type);
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.changeNoDisturb(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                int code = setBean.code;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * On code 200 it broadcasts event 274 and opens HomeActivity. Any other code shows the
     * server's msg, and a network error is only logged.
     */
    public void quitGroup() {
        addSubscription(ChatTwoApiFactory.quitGroup(SPManager.get().getIntValue("g_id"), SPManager.get().getStringValue("uid")).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                if (setBean.code == 200) {
                    EventBusUtil.sendEvent(new MessageEvent<>(274));
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                } else {
                    ToastUtils.showShort(setBean.msg);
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
     * Owner counterpart of quitGroup: it uses the same success path (event 274, then HomeActivity)
     * and the same handling of failures.
     */
    public void breakGroup() {
        addSubscription(ChatTwoApiFactory.breakGroup(SPManager.get().getIntValue("g_id"), SPManager.get().getStringValue("uid")).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse setBean) throws Exception {
                if (setBean.code == 200) {
                    EventBusUtil.sendEvent(new MessageEvent<>(274));
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                } else {
                    ToastUtils.showShort(setBean.msg);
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
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no 4145 event can reach getSetList after
        // the views are gone.
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        // Code 4145 re-runs the full settings fetch. All other codes are ignored.
        if (4145 == event.getCode()) {
            getSetList();
        }
    }
}
