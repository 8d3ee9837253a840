/*
 * Tests group chat with Robolectric against a test server that also carries the IM traffic. Groups
 * and memberships are set up through server API calls, and users sign in through GroupTab.open.
 * Messages are checked both in the conversation UI and in the server's log of sent messages. The
 * first test sends text as the owner, then clears stored state and signs in as the member to read
 * it, and finally calls the send endpoint directly to check tokens and membership. The second test
 * shares a dynamic into the group and inspects the message the server recorded.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.shareToTheOnlyRow;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.chat.ConversationActivity;
import com.garteren.ysy.module.mine.GroupShareActivity;
import com.garteren.ysy.utils.ShareUtils;
import com.google.gson.JsonObject;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * A group chat opened from one's groups: the text sent reaches the group's other members, and only
 * theirs; a dynamic shared to the group arrives in its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    /**
     * One static instance serves as both the class rule and the method rule, so the same server
     * wraps the class and each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Builds each adapter item with getView and no recycled view, then joins their texts with a
     * newline after each. One message therefore yields "sender: text\n", and a non-TextView item
     * would throw ClassCastException.
     */
    private static String shown(ConversationActivity chat) {
        ListView list = chat.findViewById(R.id.rc_list);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void aTextSentInTheGroupChatReachesItsMembers() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13500000001");
        String member = GroupTab.register(SERVER.server, "13500000002");
        GroupTab.register(SERVER.server, "13500000003");
        int gid = GroupTab.createGroup(SERVER.server, owner, "周末徒步");
        // Sets the group's validation type before the member applies; under this setting the join
        // returns 202, and the chat title later counts two members.
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        assertEquals(202, api(SERVER.server, "HomePage/addApplyGroup", "uid", member, "g_id", String.valueOf(gid))
                .get("code").getAsInt());

        GroupTab tab = GroupTab.open(SERVER.server, "13500000001");
        // Waits until the IM client is signed in as the owner, so the chat opens and sends under
        // that identity.
        await(() -> owner.equals(RongIM.getInstance().getCurrentUserId()));
        tapRow(tab.view.findViewById(R.id.rl_group_all), "周末徒步");
        ConversationActivity chat = next(tab.home, ConversationActivity.class);
        await(() -> "周末徒步(2)".contentEquals(((TextView) chat.findViewById(R.id.title)).getText()));
        type(chat, R.id.rc_edit_text, "周六早上八点集合");
        click(chat.findViewById(R.id.rc_send_toggle));
        // Only the ending is matched because the line starts with the sender's name. The server's
        // last logged message is then checked as a group message addressed to "group" plus the
        // group id.
        await(() -> shown(chat).endsWith(": 周六早上八点集合\n"));
        JsonObject sent = SERVER.server.chat.messages().get(SERVER.server.chat.messages().size() - 1);
        assertEquals("GROUP", sent.get("type").getAsString());
        assertEquals("group" + gid, sent.get("targetId").getAsString());

        // Clears stored preferences, so the next open signs in as the member instead of carrying
        // over the owner's state.
        SPManager.clear();
        GroupTab other = GroupTab.open(SERVER.server, "13500000002");
        await(() -> member.equals(RongIM.getInstance().getCurrentUserId()));
        tab(other.home, "消息");
        // The conversation list is found among the home screen's fragments; its root view is the
        // ListView. The group is expected as its single row.
        ListView list = (ListView) other.home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get().getView();
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ConversationActivity memberChat = next(other.home, ConversationActivity.class);
        // An exact match: the member sees the owner's one line and nothing else.
        await(() -> shown(memberChat).equals("老用户: 周六早上八点集合\n"));

        // the IM token decides who sends, and only a member may write in the group
        assertEquals(401, api(SERVER.server, "rong/send", "token", "", "type", "GROUP").get("code").getAsInt());
        // The third user, registered at the start, holds a valid token but never joined, so the
        // server rejects the write.
        assertEquals(201, api(SERVER.server, "rong/send", "token", SERVER.server.user("13500000003").get("rongyun_token").getAsString(),
                "type", "GROUP", "targetId", "group" + gid, "objectName", "RC:TxtMsg", "content", "{\"content\":\"hi\"}").get("code").getAsInt());
    }

    @Test
    public void aDynamicSharedToAGroupArrivesInTheGroupChat() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13500000011");
        String member = GroupTab.register(SERVER.server, "13500000012");
        int gid = GroupTab.createGroup(SERVER.server, owner, "读书会");
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        api(SERVER.server, "HomePage/addApplyGroup", "uid", member, "g_id", String.valueOf(gid));
        // The owner posts first, and the test waits for that message to reach the member's local
        // store before it shares anything.
        api(SERVER.server, "rong/send", "token", SERVER.server.user("13500000011").get("rongyun_token").getAsString(),
                "type", "GROUP", "targetId", "group" + gid, "objectName", "RC:TxtMsg", "content", "{\"content\":\"欢迎\"}");

        GroupTab tab = GroupTab.open(SERVER.server, "13500000012");
        await(() -> !RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, "group" + gid).isEmpty());
        // Opens the share dialog; picking its group option starts the group share screen, where
        // the member's single group is the only row to tap.
        ShareUtils.shareWithChat(tab.home, "http://m.share.example/h5/trend-detail.html?did=77", "", "今天去爬山了",
                "鱼水缘动态", "1", "老用户", "", "77", "");
        clickText(dialog().getWindow().getDecorView(), "群组");
        GroupShareActivity share = next(tab.home, GroupShareActivity.class);
        // The helper taps that row and returns the message the server recorded for it.
        JsonObject sent = shareToTheOnlyRow(share.findViewById(R.id.recyclerView), SERVER.server);
        assertEquals("GROUP", sent.get("type").getAsString());
        assertEquals("group" + gid, sent.get("targetId").getAsString());
        // Unlike the plain text in the first test, the share goes out as a custom message type.
        assertEquals("YSY:dynamicshare", sent.get("objectName").getAsString());
    }
}
