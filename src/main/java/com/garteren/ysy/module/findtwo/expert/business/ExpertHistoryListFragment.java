/*
 * Shows the signed-in user's expert chat history as a paged list, loading the first page lazily
 * and adding later pages as the user scrolls. Tapping a row stores its order id and then does one
 * of two things: it opens a chat screen, or for voice rows that allow dialing it creates a voice
 * order on the server, requests call permissions and starts an outgoing audio call screen. The
 * page counter is shared by the first-page load, load-more and the event handler. The event
 * handler resets the counter and reloads when an event with code 4136 arrives. Event bus
 * registration is made in initView and released in onDestroyView.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertHistoryListAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.UserChatBean;
import com.garteren.ysy.module.findtwo.expert.voice.CallKitUtils;
import com.garteren.ysy.module.findtwo.expert.voice.RongCallAction;
import com.garteren.ysy.module.findtwo.expert.voice.SingleCallActivity;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertHistoryListFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mNavigation;
    private ImageView mImgLeft;
    private RecyclerView mRlExpert;
    private TextView mRightTv;
    private ImageView mRightImg;

    private ExpertHistoryListAdapter expertListAdapter;

    /**
     * Number of the last page shown. It starts at 1, is raised only by getMore after a non-empty
     * page, and is set back to 1 by isLogin.
     */
    private int page = 1;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_history_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here lets isLogin receive events for as long as the view exists. The
        // matching unregister is in onDestroyView.
        EventBusUtil.register(this);
        mNavigation = mRootView.findViewById(R.id.navigation);
        mRlExpert = mRootView.findViewById(R.id.rl_expert);
        mRightTv = mRootView.findViewById(R.id.tv_right);
        mRightImg = mRootView.findViewById(R.id.img_right);
        // This status view switches between the list content and the empty state in
        // requestHomeData.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mImgLeft = mRootView.findViewById(R.id.img_left);
        mImgLeft.setOnClickListener(this);
        // The right text is hidden, and the right image opens the edit screen instead.
        mRightTv.setVisibility(View.GONE);
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new ExpertEditFragment());
            }
        });

        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a 14dp gap, converted to pixels for the current screen density.
        mRlExpert.addItemDecoration(new MyRecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 14), R.color.line_color));
        expertListAdapter = new ExpertHistoryListAdapter();
        mRlExpert.setAdapter(expertListAdapter);

         expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The row's o_id is saved under "expert_num" before the mode check, so it is stored
               // even when the tap leads to no screen, as with a mode 2 row whose is_dial is not
               // 1.
               SPManager.get().putString("expert_num",expertListAdapter.getData().get(position).getO_id());
               // Chat mode 2 takes the voice path only when is_dial equals 1, and otherwise does
               // nothing. Every other mode opens a text chat with the row's uid.
               if(expertListAdapter.getData().get(position).getChat_mode() == 2){

                    if(expertListAdapter.getData().get(position).getIs_dial() == 1){
                        startExpert(String.valueOf(expertListAdapter.getData().get(position).getUid()));
                    }

               }else {
                   start(ExpertChatFragment.newInstance(String.valueOf(expertListAdapter.getData().get(position).getUid())));
               }
           }
       });

        // The listener is tied to the RecyclerView so that scrolling near the end calls getMore.
        expertListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlExpert);


    }

    /**
     * Asks the server to create a voice order from the stored uid to the given uid. A toast
     * appears when the code is not 200 or the request fails; success opens the call.
     */
    public void startExpert(final String uid){
        Map<String, Object> map = new HashMap<>();
        // The caller is the stored uid of the signed-in user, and the callee is the uid of the
        // tapped row.
        map.put("dial_uid", SPManager.get().getStringValue("uid"));
        map.put("connect_uid", uid);
        addSubscription(ExpertFactory.startVoiceOrder(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                if (detailBean.code != 200) {
                    ToastUtils.showShort(detailBean.msg);
                } else {
                    startChat(uid);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }
    /**
     * Asks for the call-related permissions and calls startAudioActivity once the permission
     * request reports back.
     */
    private void startChat(final String uid) {
        String[] callpermissions = CallKitUtils.getCallpermissions();
        new RxPermissions(getActivity()).request(callpermissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                startAudioActivity(uid);
            }
        });
    }
    private void startAudioActivity(String uid) {
        // A session with a start time above zero means a call is already under way. The toast then
        // picks the audio or video failure text by that session's media type, and no new call is
        // started.
        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        if (profile != null && profile.getStartTime() > 0) {
            Toast.makeText(getActivity(), profile.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? getActivity().getString(R.string.rc_voip_call_audio_start_fail) : getActivity().getString(R.string.rc_voip_call_video_start_fail), Toast.LENGTH_SHORT).show();
        } else if (!CallKitUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), SingleCallActivity.class);
            // The action, the private conversation type, the target uid and the outgoing-call
            // action name tell SingleCallActivity to dial the given uid as a one-to-one audio
            // call.
            intent.setAction("io.rong.intent.action.voip.SINGLEAUDIO");
            intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
            intent.putExtra("targetId", uid);
            intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
            // The new-task flag starts the call screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left: // 返回
                // The back arrow pops this fragment from the fragment stack.
                pop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs when the fragment is first shown, not when its view is built, and
        // uses the current page value, which is 1 at that point.
        requestHomeData();
    }

    public void requestHomeData() {
        addSubscription(ExpertFactory.
                expertChatHistory(SPManager.get().getStringValue("uid"), page)
                .subscribe(new Consumer<UserChatBean>() {
                    @Override
                    public void accept(UserChatBean listBean) throws Exception {
                        // A 200 code with at least one row replaces the whole list. Any other
                        // code, or an empty list, shows the empty state. A network error only
                        // shows a toast and leaves the current view unchanged.
                        if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            expertListAdapter.replaceData(listBean.getData());
                        }else {
                            mLayoutStatusView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }


    /**
     * Requests page + 1 without changing page first, so a failed or empty response leaves page as
     * it was. For example, with page 2 it asks for 3 and moves to 3 only when rows come back. An
     * empty result ends load-more; an error marks load-more as failed so it can be retried.
     */
    void getMore() {
        addSubscription(ExpertFactory.expertChatHistory(SPManager.get().getStringValue("uid"), page + 1)
                .subscribe(new Consumer<UserChatBean>() {
                    @Override
                    public void accept(UserChatBean homeVideoBean) throws Exception {
                        // Only this branch advances page. Both other outcomes leave it as it was,
                        // so the next load-more asks for the same page again.
                        if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                            page++;
                            expertListAdapter.addData(homeVideoBean.getData());
                            // Marking the load as complete re-arms the listener so the next scroll
                            // can request another page.
                            expertListAdapter.loadMoreComplete();
                        } else {
                            expertListAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        expertListAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here ends the event subscription made in initView.
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent messageEvent) {
        // Any other event code is ignored. Resetting page before reloading matters because
        // requestHomeData uses the current page value, and replaceData then drops any pages added
        // through load-more.
        if (messageEvent.getCode() == 4136) {
            page = 1;
            requestHomeData();
        }
    }
}
