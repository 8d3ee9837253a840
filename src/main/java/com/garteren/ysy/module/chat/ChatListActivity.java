/*
 * Lists the user's private and group chats and sends a pending share into the one tapped. onResume
 * copies the is_share flag into isShare, and onPause resets the stored flag to "0", so a share
 * lasts only one visit. The share's fields are read from preferences at tap time. A message
 * observer reloads the whole list on every incoming message; it is added in initView and removed
 * in onDestroy. shareContent, send and name are static and use no screen state.
 */
package com.garteren.ysy.module.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.rong.msgtwo.DateShareMsg;
import com.garteren.ysy.rong.msgtwo.DynamicSendMessage;
import com.garteren.ysy.rong.msgtwo.HoleTwoMsg;
import com.garteren.ysy.rong.msgtwo.UserCardMsg;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The user's chats, to pick the one a share goes to. The share comes through preferences:
 * is_share "1" is a post (share_type "1" a dynamic, "3" a date, "4" a tree hole, with share_title,
 * share_nickName, share_avatar, share_id, share_img, holeType), "2" a profile card (share_nickName,
 * share_img, share_gender, share_age, share_uid). Without a share a tap opens the chat.
 */
public class ChatListActivity extends BaseActivity {

    private BaseQuickAdapter<Conversation, BaseViewHolder> adapter;
    private MultipleStatusView statusView;
    /**
     * "" until the first onResume. "1" means a post, "2" a profile card, and any other value means
     * taps open the chat.
     */
    private String isShare = "";

    /**
     * Held in a field so the very instance registered as observer can be removed in onDestroy.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.act_chat_list;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setTitle("选择聊天");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        adapter = new ConversationAdapter();
        ((androidx.recyclerview.widget.RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Conversation conversation = adapter.getData().get(position);
                MessageContent content = null;
                // For a post, shareContent returns null for an unknown share_type. For example,
                // is_share "1" with share_type "2" gives null, and the tap opens the chat instead.
                if ("1".equals(isShare)) {
                    content = shareContent(SPManager.getStringValue("share_type"), SPManager.getStringValue("share_nickName"),
                            SPManager.getStringValue("share_title"), SPManager.getStringValue("share_avatar"),
                            SPManager.getStringValue("share_id"), SPManager.getStringValue("share_img"),
                            SPManager.getStringValue("holeType"));
                } else if ("2".equals(isShare)) {
                    content = new UserCardMsg(SPManager.getStringValue("share_nickName"), SPManager.getStringValue("share_img"),
                            SPManager.getStringValue("share_gender"), SPManager.getStringValue("share_age"),
                            SPManager.getStringValue("share_uid"));
                }
                // No share, or a share of an unsupported type, falls back to opening the tapped
                // conversation under its display name.
                if (content == null) {
                    RongIM.getInstance().startConversation(ChatListActivity.this, conversation.getConversationType(),
                            conversation.getTargetId(), name(conversation));
                    return;
                }
                // The message is addressed by the tapped row's target id and conversation type, so
                // one code path serves private and group chats alike.
                send(Message.obtain(conversation.getTargetId(), conversation.getConversationType(), content), ChatListActivity.this);
            }
        });
        // The loading view stays until the first load callback switches it to content, empty or
        // error.
        statusView.showLoading();
        // Registered before the first load; every later incoming message reloads the list, which
        // keeps unread counts and summaries current.
        RongIM.getInstance().addMessageObserver(refresh);
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so isShare is set before any tap can reach the click
        // listener.
        isShare = SPManager.getStringValue("is_share");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared even if nothing was sent: leaving the screen cancels the share, and
        // on return a tap opens the chat.
        SPManager.get().putString("is_share", "0");
    }

    @Override
    protected void onDestroy() {
        // Removed before super so no reload reaches a destroyed screen.
        RongIM.getInstance().removeMessageObserver(refresh);
        super.onDestroy();
    }

    private void load() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The whole list is replaced, not merged; an empty result shows the empty view
                // instead of rows.
                adapter.replaceData(conversations);
                if (conversations.isEmpty()) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                statusView.showError();
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * The message a shared post becomes: type "1" a dynamic, "3" a date invitation, "4" a tree hole;
     * null for another type.
     */
    public static MessageContent shareContent(String type, String nickName, String title, String avatar, String id,
                                              String img, String holeType) {
        // Type "2" is not handled here, because profile cards are built directly as UserCardMsg by
        // the caller.
        if ("1".equals(type)) {
            return new DynamicSendMessage(nickName, title, avatar, id, img);
        } else if ("3".equals(type)) {
            // A date share uses two fixed texts; title and img are unused for this type.
            return new DateShareMsg("嗨，最近有空吗", "我想邀请你来参加我的约会（*^▽^*)", avatar, id, nickName);
        } else if ("4".equals(type)) {
            // A tree-hole share carries holeType; img is unused for this type.
            return new HoleTwoMsg(nickName, title, avatar, id, holeType);
        }
        return null;
    }

    /** Sends a share; on success says so and closes the screen, on failure the user may pick again. */
    public static void send(Message message, final android.app.Activity activity) {
        // The same fixed label is passed as both push texts.
        RongIM.getInstance().sendMessage(message, "分享消息", "分享消息", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                ToastUtils.showShort("分享成功");
                // This finishes the activity passed in, which may be a screen other than this
                // list.
                activity.finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On failure the screen stays open, so the user can tap a chat again.
                ToastUtils.showShort("分享失败");
            }
        });
    }

    /** The chat's name: the user's (or group's) name when known, else its id. */
    static String name(Conversation conversation) {
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        // Falls back to the raw target id. For example, with no cached info for "1001", or info
        // without a name, the row shows "1001".
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    /** One row per chat: portrait, name, summary of the latest message, unread count. */
    public static class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
        public ConversationAdapter() {
            super(R.layout.item_chat_list);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void convert(BaseViewHolder helper, Conversation item) {
            UserInfo info = RongIM.getInstance().getUserInfo(item.getTargetId());
            GlideUtil.load(mContext, info == null ? null : info.getPortraitUri(), (ImageView) helper.getView(R.id.img_head));
            helper.setText(R.id.tv_name, name(item));
            // A message type without a registered provider gets no summary, which is shown as an
            // empty line.
            IContainerItemProvider.MessageProvider provider = RongIM.getProvider(item.getLatestMessage());
            CharSequence summary = provider == null ? null : provider.getContentSummary(mContext, item.getLatestMessage());
            // Plain text messages show their full content instead of the provider's summary.
            if (item.getLatestMessage() instanceof io.rong.message.TextMessage) {
                summary = ((io.rong.message.TextMessage) item.getLatestMessage()).getContent();
            }
            helper.setText(R.id.tv_content, summary == null ? "" : summary);
            // A count of 0 leaves the badge text empty; 3 shows "3".
            helper.setText(R.id.tv_num, item.getUnreadMessageCount() > 0 ? String.valueOf(item.getUnreadMessageCount()) : "");
        }
    }
}
