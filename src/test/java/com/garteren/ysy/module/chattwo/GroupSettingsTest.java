/*
 * Drives the group settings screen end to end against a stub server. Each test first seeds users
 * and a group with direct server calls. It then logs one user in through the app, opens the
 * group's settings from its chat and taps through the UI. Finally it checks what was stored by
 * asking the server again. The one server instance is shared by the whole class, so the tests stay
 * apart by registering their own phone numbers and group names. The temporary folder supplies
 * fresh picture files for the image picker.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.members;
import static com.garteren.ysy.module.chattwo.GroupTab.pick;
import static com.garteren.ysy.module.chattwo.GroupTab.picture;
import static com.garteren.ysy.module.chattwo.GroupTab.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.mine.CloseInviteActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's settings: the owner edits the notice and the background and invites a friend; a member
 * quits; the owner, who cannot quit, dissolves the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
    /**
     * One static instance is registered at both class and test level; every test reaches the stub
     * server through its server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Created anew for each test; the background picture of the first test is written under its
     * root and goes away with it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads one field of a group's details as a string, straight from the server and not through
     * the app. If the reply has no data object or lacks the field, the chained calls throw.
     */
    private static String detail(int gid, String field) throws Exception {
        return api(SERVER.server, "HomePage/getGroupDetails", "g_id", String.valueOf(gid))
                .getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void theOwnerChangesTheNoticeAndTheBackground() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000041");
        int gid = GroupTab.createGroup(SERVER.server, owner, "摄影群");
        // Read before the app touches the group, so the final assertNotEquals shows that the
        // upload replaced the stored background.
        String background = detail(gid, "back_img");
        GroupTab tab = GroupTab.open(SERVER.server, "13600000041");
        GroupSetActivity settings = tab.settings("摄影群");
        // Nothing is tapped until the count label shows its loaded text, which marks the settings
        // fragment as filled in for this group.
        await(() -> ((TextView) top(settings).findViewById(R.id.tv_count)).getText().toString().startsWith("共"));
        // Opens the notice editor as a dialog. The first EditText found in its window gets the new
        // notice, and its confirm button sends it.
        click(top(settings).findViewById(R.id.lay_group));
        ((EditText) GroupTab.find(dialog().getWindow().getDecorView(), EditText.class)).setText("周日扫街");
        clickText(dialog().getWindow().getDecorView(), "确定");
        TextView notice = top(settings).findViewById(R.id.tv_group_content);
        // The label updating shows that the screen took the change; the server read that follows
        // shows the notice was stored for the group.
        await(() -> "周日扫街".contentEquals(notice.getText()));
        assertEquals("周日扫街", api(SERVER.server, "HomePage/getGroupSetList", "g_id", String.valueOf(gid), "uid", owner)
                .getAsJsonObject("data").get("notice").getAsString());

        // This tap changes which fragment shows, which is why top() is called again each time
        // instead of holding on to a view.
        click(top(settings).findViewById(R.id.tv_group_set));
        await(() -> "摄影群".equals(((com.allen.library.SuperTextView) top(settings).findViewById(R.id.tv_group_set)).getRightString()));
        click(top(settings).findViewById(R.id.lay_bg));
        // Answers the picker started by the background tap with an 8x8 PNG written in the
        // temporary folder.
        pick(settings, picture(folder.getRoot(), "bg.png"));
        await(() -> "提交成功，等待审核".equals(toast()));
        assertNotEquals(background, detail(gid, "back_img"));
    }

    @Test
    public void aMemberQuitsAndTheOwnerDissolvesTheGroup() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000042");
        int gid = GroupTab.createGroup(SERVER.server, owner, "骑行群");
        // Sets validation type 2 before anyone applies. The steps below treat the applicant as
        // already a member. In MemberTest's first test, which skips this call, applications stay
        // pending.
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        String member = GroupTab.register(SERVER.server, "13600000043");
        api(SERVER.server, "HomePage/addApplyGroup", "uid", member, "g_id", String.valueOf(gid));

        GroupSetActivity memberSettings = GroupTab.open(SERVER.server, "13600000043").settings("骑行群");
        click(top(memberSettings).findViewById(R.id.tv_quit));
        // Quitting sends the member back to the home screen. The plain list must then be empty,
        // since this member was the group's only non-manager.
        next(memberSettings, HomeActivity.class);
        assertEquals("", members(SERVER.server, gid).get("plain"));

        // The owner's quit is tried only through the server, which refuses it with a message;
        // dissolving is the owner's way out.
        assertEquals("群主不能退出群组，请解散群组", api(SERVER.server, "HomePage/SecedeGroup", "uid", owner,
                "g_id", String.valueOf(gid)).get("msg").getAsString());
        // Logs in again as the owner; open clears the stored preferences first, so the member's
        // session does not carry over.
        GroupTab tab = GroupTab.open(SERVER.server, "13600000042");
        GroupSetActivity settings = tab.settings("骑行群");
        click(top(settings).findViewById(R.id.tv_jie));
        next(settings, HomeActivity.class);
        // An empty my-groups list shows that the dissolved group is gone for the owner.
        assertEquals(0, api(SERVER.server, "HomePage/getGroupHomePage", "uid", owner)
                .getAsJsonObject("data").getAsJsonArray("my").size());
    }

    @Test
    public void aMemberInvitesAFriendWhoWaitsForTheManagers() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000044");
        int gid = GroupTab.createGroup(SERVER.server, owner, "桌游群");
        String friend = GroupTab.register(SERVER.server, "13600000045");
        // No validation type is set here, so the invited friend ends up as a pending application
        // rather than a member.
        GroupSetActivity settings = GroupTab.open(SERVER.server, "13600000044").settings("桌游群");
        androidx.recyclerview.widget.RecyclerView heads = top(settings).findViewById(R.id.rl_head);
        // Waits for the invite cell to show in the head list; the next tap takes the last child to
        // be that cell.
        await(() -> GroupTab.rows(heads).contains("邀请|"));
        click(heads.getChildAt(heads.getChildCount() - 1));
        CloseInviteActivity invite = next(settings, CloseInviteActivity.class);
        com.garteren.ysy.Ui.type(invite, R.id.et_uid, friend);
        click(invite.findViewById(R.id.btn_invite));
        // Success both shows the toast and finishes the invite screen.
        await(() -> "邀请已发送，等待管理员审核".equals(toast()) && invite.isFinishing());
        // The friend's uid must head the owner's list of pending applications, under now.
        assertEquals(friend, api(SERVER.server, "HomePage/getGroupApplyList", "uid", owner, "g_id", String.valueOf(gid))
                .getAsJsonObject("data").getAsJsonArray("now").get(0).getAsJsonObject().get("uid").getAsString());
    }
}
