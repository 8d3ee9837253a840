/*
 * Covers the member screens reached from a group's settings. The owner approves one join
 * application and refuses another, makes one member a manager and kicks out another. The server is
 * then called directly to show that a manager cannot kick the owner. Each test seeds its users,
 * group, applications and nicknames through the stub server, then acts in the app as the owner and
 * checks the member lists on the server.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.members;
import static com.garteren.ysy.module.chattwo.GroupTab.rows;
import static com.garteren.ysy.module.chattwo.GroupTab.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's members: the owner handles join applications, makes a member manager and kicks
 * another out; a manager may not act on the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * One static instance at both class and test level; the tests reach the stub server through
     * its server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** Taps the row's view with this id in the list, in the row showing the name. */
    private static void tapIn(RecyclerView list, String name, int id) {
        // Matches the name followed by "|", so the name must end one of the row's TextView texts.
        // It then taps the given child view of that row, not the row itself.
        await(() -> rows(list).contains(name + "|"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GroupTab.texts(list.getChildAt(i)).contains(name + "|")) {
                click(list.getChildAt(i).findViewById(id));
                return;
            }
        }
    }

    @Test
    public void theOwnerAgreesToOneApplicationAndRefusesAnother() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000031");
        int gid = GroupTab.createGroup(SERVER.server, owner, "茶友会");
        String agreed = GroupTab.register(SERVER.server, "13600000032");
        String refused = GroupTab.register(SERVER.server, "13600000033");
        // Both applications are sent before the owner logs in. With no validation type set, they
        // stay pending for the owner to decide.
        api(SERVER.server, "HomePage/addApplyGroup", "uid", agreed, "g_id", String.valueOf(gid));
        api(SERVER.server, "HomePage/addApplyGroup", "uid", refused, "g_id", String.valueOf(gid));

        GroupTab tab = GroupTab.open(SERVER.server, "13600000031");
        GroupSetActivity settings = tab.settings("茶友会");
        // Opens the applications page in the settings screen's top fragment.
        click(top(settings).findViewById(R.id.lay_apply));
        RecyclerView pending = top(settings).findViewById(R.id.rl_manager);
        // The assertions below require row 0 to hold the agreed applicant, the first one to apply.
        await(() -> pending.getChildCount() == 2);
        click(pending.getChildAt(0).findViewById(R.id.btnSure));
        // An answered row leaves the list, so after agreeing, child 0 is the other application.
        await(() -> pending.getChildCount() == 1);
        click(pending.getChildAt(0).findViewById(R.id.btnNot));
        // The pending section hides once no application remains.
        await(() -> top(settings).findViewById(R.id.lay_now).getVisibility() == View.GONE);

        // Only the agreed user became a plain member, and no application is left pending.
        assertEquals(agreed, members(SERVER.server, gid).get("plain"));
        assertEquals(0, api(SERVER.server, "HomePage/getGroupApplyList", "uid", owner, "g_id", String.valueOf(gid))
                .getAsJsonObject("data").getAsJsonArray("now").size());
    }

    @Test
    public void theOwnerMakesAManagerAndKicksAMemberOut() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000034");
        int gid = GroupTab.createGroup(SERVER.server, owner, "跑步群");
        // Type 2 is set before the applications, so both applicants join directly and are members
        // before the owner acts.
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        String manager = GroupTab.register(SERVER.server, "13600000035");
        String kicked = GroupTab.register(SERVER.server, "13600000036");
        api(SERVER.server, "HomePage/addApplyGroup", "uid", manager, "g_id", String.valueOf(gid));
        api(SERVER.server, "HomePage/addApplyGroup", "uid", kicked, "g_id", String.valueOf(gid));
        // Group nicknames give the member rows names that tapIn can find.
        api(SERVER.server, "NewContents/updateMyGroupNickname", "uid", manager, "g_id", String.valueOf(gid), "nickname", "阿强");
        api(SERVER.server, "NewContents/updateMyGroupNickname", "uid", kicked, "g_id", String.valueOf(gid), "nickname", "阿明");

        GroupTab tab = GroupTab.open(SERVER.server, "13600000034");
        GroupSetActivity settings = tab.settings("跑步群");
        click(top(settings).findViewById(R.id.lay_mem));
        GroupMemActivity list = next(settings, GroupMemActivity.class);
        // rl_mem lists plain members; managers show in rl_manager on the same page.
        RecyclerView plain = top(list).findViewById(R.id.rl_mem);
        tapIn(plain, "阿强", R.id.icon_more);
        // A menu dialog and then a confirm dialog; each is answered before the next one is looked
        // up.
        clickText(dialog().getWindow().getDecorView(), "设为管理");
        clickText(dialog().getWindow().getDecorView(), "确定");
        RecyclerView managers = top(list).findViewById(R.id.rl_manager);
        await(() -> rows(managers).contains("阿强|管理员|"));
        // The managers come out owner first, then the new manager.
        assertEquals(owner + " " + manager, members(SERVER.server, gid).get("manage"));

        tapIn(plain, "阿明", R.id.icon_more);
        clickText(dialog().getWindow().getDecorView(), "踢出群聊");
        clickText(dialog().getWindow().getDecorView(), "确定");
        // The plain section hides once the kicked member was the last one in it.
        await(() -> top(list).findViewById(R.id.lay_mem).getVisibility() == View.GONE);
        assertEquals("", members(SERVER.server, gid).get("plain"));
        // The kicked member must not have landed among the managers either.
        assertFalse(members(SERVER.server, gid).get("manage").contains(kicked));

        // A manager trying to kick the owner is refused by the server for lack of rights.
        assertEquals("您没有管理权限！", api(SERVER.server, "HomePage/KickOutGroup", "uid", manager,
                "g_id", String.valueOf(gid), "other_uid", owner).get("msg").getAsString());
    }
}
