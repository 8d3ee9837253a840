// Stand-in for RongCloud IMKit's RongMentionManager: the conversation screen tells the listener
// when "@" is typed in a group chat, and keeps the members picked (mentionMember) for the next
// send, which onSendButtonClick hands over and forgets (null when none were picked).
package io.rong.imkit.mention;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener listener;
    private final List<String> mentioned = new ArrayList<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    /** Called by the conversation screen when "@" is typed; true when the listener handled it. */
    public boolean onMentionInput(Conversation.ConversationType type, String targetId) {
        return listener != null && listener.onMentionedInput(type, targetId);
    }

    /** Adds a member picked for "@" to the next message's mentions. */
    public void mentionMember(UserInfo member) {
        // Only the user id is kept for the next send; the library also writes "@name " into the
        // input box.
        mentioned.add(member.getUserId());
    }

    public MentionedInfo onSendButtonClick() {
        if (mentioned.isEmpty()) return null;
        MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.PART, new ArrayList<>(mentioned), null);
        mentioned.clear();
        return info;
    }
}
