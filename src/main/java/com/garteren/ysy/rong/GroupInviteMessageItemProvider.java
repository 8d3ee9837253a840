/*
 * Renders group-invite chat messages in a Rong IM conversation, where each message's content is a
 * JSON string that every callback parses again with Gson into a GroupInviteBean. newView inflates
 * the row once and caches its TextView in a ViewHolder stored as the view tag. bindView fills that
 * TextView with a clickable nickname, the fixed phrase 邀请你加入, a styled group name and the bean's
 * trailing text. getContentSummary builds the same sentence as plain text, onItemClick routes by
 * the bean's type to a group page or a web page, and onItemLongClick offers copy, delete and, when
 * allowed, recall.
 */
package com.garteren.ysy.rong;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.GroupDetailActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.rong.bean.GroupInviteBean;
import com.garteren.ysy.rong.system.GroupInviteMsg;
import com.garteren.ysy.utils.IntentUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * item provider
 */
@ProviderTag(messageContent = GroupInviteMsg.class, showPortrait = false, centerInHorizontal = true, showWarning = false, showProgress = false, showSummaryWithName =
        false)
public class GroupInviteMessageItemProvider extends IContainerItemProvider.MessageProvider<GroupInviteMsg> {
    private static final String TAG = "QuestionMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {
        // The ViewHolder set as the tag here is what bindView and onItemLongClick cast back, so
        // any view handed to them must come from this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_audit, null);
        ViewHolder holder = new ViewHolder();
        holder.leftName = (TextView) view.findViewById(R.id.tv_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(GroupInviteMsg data) {
        // Always returns null; the readable summary is built by the Context overload below.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, GroupInviteMsg data) {
        // A null message gives no summary, and a message with null content also ends in the null
        // return at the bottom.
        if (data == null) {
            return null;
        }

        if (data.getContent() != null) {
            Gson gson = new Gson();
            // Unlike bindView, this parse has no try block, so an exception thrown by Gson
            // propagates to the caller.
            GroupInviteBean bean = gson.fromJson(data.getContent(), GroupInviteBean.class);
            // Example: nickname X, group name Y and text Z give X邀请你加入YZ with no separators added;
            // a null field is concatenated as the word null.
            String content = bean.getNickname() + "邀请你加入" + bean.getGroup_name() + bean.getText();
            return new SpannableString(content);
        }

        return null;
    }

    @Override
    public void onItemClick(View v, int position, GroupInviteMsg content, UIMessage message) {
        Gson gson = new Gson();
        GroupInviteBean bean = gson.fromJson(content.getContent(), GroupInviteBean.class);
        // Type 1 opens the group detail page and type 2 opens the bean's URL in the web view
        // screen; any other type does nothing on tap.
        if (bean.getType() == 1) {
            Intent intent = new Intent(v.getContext(), GroupDetailActivity.class);
            // The inviter's uid is written under a_id_ in SPManager before startActivity, while
            // the group id travels as the id extra.
            SPManager.get().putString("a_id_",bean.getUid());
            intent.putExtra("id",bean.getG_id());
            v.getContext().startActivity(intent);
        }else if (bean.getType() == 2){
            Intent intent = new Intent(v.getContext(), WebviewH5Activity.class);
            intent.putExtra("H5flag",bean.getUrl());
            v.getContext().startActivity(intent);
        }
    }

    /**
     * 长按消息
     *
     * @param view    触发事件的 View。
     * @param content   消息实例。
     */
    @Override
    public void onItemLongClick(final View view, int position, final GroupInviteMsg content, final UIMessage message) {

        // The row view carries the ViewHolder set in newView; a long press marks it and clears any
        // text selection when the view itself is a TextView.
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.longClick = true;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        }
        final String[] onItemClicks; //operation list
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // The current time shifted by the SDK's delta, compared below with getSentTime() to
        // measure how long ago the message was sent.
        long normalTime = System.currentTimeMillis() - deltaTime;
        // Only messages that finished sending, neither SENDING nor FAILED, can qualify for recall.
        boolean isRealMessage = !message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED);
        boolean isAllowRecall = false; //the switch for displaying the recall button
        int recallTime = -1; //RCloud the server-side settings time interval for displaying the recall button
        // If a lookup fails the defaults stay: recall disabled, or an interval of -1 giving a
        // bound of -1000 ms that no elapsed time of zero or more can meet.
        try {
            isAllowRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //If it is less than the interval you set in the server, you will have the right to operate, and only the message you sent has the operation permission
        //Displaying the recall option
        if (isRealMessage
                && isAllowRecall
                && normalTime - message.getSentTime() <= recallTime * 1000
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            // Item order fixes the listener's indices: 0 copy, 1 delete, 2 recall. The third item
            // exists only when every condition holds; for example, with a 120 s interval, your own
            // message in a private chat sent 90 s ago qualifies, but one sent 130 s ago does not.
            onItemClicks = new String[] {
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_copy),
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete),
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            //Hide the recall option
            onItemClicks = new String[] {
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_copy),
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }
        OptionsPopupDialog.newInstance(view.getContext(), onItemClicks).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(view.getContext().CLIPBOARD_SERVICE);
                    // Copies the raw JSON content string, not the sentence shown in the row.
                    cm.setText(content.getContent());
                } else if (which == 1) {
                    //noinspection SuspiciousMethodCalls
                    RongIM.getInstance().deleteMessages(new int[] {message.getMessageId() }, null);
                } else if (which == 2) {
                    // The push text for the recall comes from the inherited getPushContent for
                    // this message.
                    RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
                }
            }
        }).show();
    }

    /**
     * 显示消息。
     *
     * @param v       该消息的 View。
     * @param data   消息实例。
     */
    @Override
    public void bindView(final View v, int position, final GroupInviteMsg content, final UIMessage data) {
        // Each bind reparses the JSON; a parse error or a null nickname or group name throws
        // inside the try, is printed, and leaves the TextView with the text it already had.
        ViewHolder tag = (ViewHolder) v.getTag();
        Gson gson = new Gson();
        try {
            GroupInviteBean bean = gson.fromJson(content.getContent(), GroupInviteBean.class);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Type 1 tags the nickname span and type 2 tags the group-name span; setClickableSpan
            // acts on clicks only for type 1.
            spannableStringBuilder.append(setClickableSpan(bean.getNickname(), v.getContext(), bean, 1));
            spannableStringBuilder.append("邀请你加入");
            spannableStringBuilder.append(setClickableSpan(bean.getGroup_name(), v.getContext(), bean, 2));
            spannableStringBuilder.append(bean.getText());
            tag.leftName.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现点击事件传入content带点击事件的字符串
     */
    public SpannableString setClickableSpan(String content, final Context context, final GroupInviteBean bean, final int type) {
        // The span covers the whole string and is EXCLUSIVE_EXCLUSIVE, so text appended after it
        // in bindView does not take on the link.
        SpannableString spanableInfo = new SpannableString(content);
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Only the nickname span reacts, opening that user's profile by uid unless the uid
                // equals the logged-in uid saved under uid in SPManager; the group-name span is
                // styled but does nothing.
                if (type == 1){
                    if (!bean.getUid().equals(SPManager.get().getStringValue("uid"))) {
                        Intent otherIntent = IntentUtil.getOtherIntent(context);
                        otherIntent.putExtra("id", bean.getUid());
                        context.startActivity(otherIntent);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {  //自定义颜色
                // super applies the default link styling first, and the colour and underline
                // settings after it override that styling.
                super.updateDrawState(ds);
                ds.setColor(0xff52beff);
                ds.setUnderlineText(false);
            }
        }, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;

    }

    /**
     * Caches the row's content TextView on the view tag so that binds skip findViewById; longClick
     * is set on a long press.
     */
    private static class ViewHolder {
        TextView leftName;
        boolean longClick;
    }
}
