/*
 * Covers the home screen's group tab. The tests create a group once the real-name check has
 * passed, meet the prerequisites screen when it has not, and find another user's group and apply
 * to join it. Users log in through the app, while the stub server seeds the state and confirms the
 * result. The class shares one server, and each test picks its own phone numbers and group names.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.pick;
import static com.garteren.ysy.module.chattwo.GroupTab.picture;
import static com.garteren.ysy.module.chattwo.GroupTab.rows;
import static com.garteren.ysy.module.chattwo.GroupTab.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.chattwo.business.CreateGroupActivity;
import com.garteren.ysy.module.circletwo.GroupAuthActivity;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group tab: creating a group (only after the real-name check), the prerequisites screen the
 * others are sent to, and finding a group and applying to join it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * One static instance at both class and test level; the tests reach the stub server through
     * its server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Holds the picture files handed to the pickers; it is discarded after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVerifiedUserCreatesAGroupAndSeesItUnderMyGroups() throws Exception {
        // Registers with a full profile and passes the real-name check up front. The create button
        // then leads straight to the create screen, not to the prompt met in the next test.
        SERVER.server.passRealName(Accounts.register(SERVER.server, "13600000001", "abc12345", "老用户", "1", "1990-06-06", null, null, true));
        GroupTab tab = GroupTab.open(SERVER.server, "13600000001");
        click(tab.view.findViewById(R.id.img_create));
        CreateGroupActivity create = next(tab.home, CreateGroupActivity.class);
        type(create, R.id.et_name, "周末徒步");
        type(create, R.id.et_content, "每周六爬山");
        click(create.findViewById(R.id.btn_create));
        // Creating before any logo is picked is refused with a toast, before anything is sent.
        assertEquals("请上传logo图", toast());
        // Each upload tap starts a picker, which pick answers at once, before the next tap starts
        // another.
        click(create.findViewById(R.id.tv_upload_logo));
        pick(create, picture(folder.getRoot(), "logo.jpg"));
        click(create.findViewById(R.id.tv_upload_bg));
        pick(create, picture(folder.getRoot(), "bg.jpg"));
        click(create.findViewById(R.id.btn_create));
        // Success both shows the toast and finishes the create screen.
        await(() -> "创建成功".equals(toast()) && create.isFinishing());

        TextView count = tab.view.findViewById(R.id.tv_group_num);
        // The tab's count label must refresh to exactly one group for this user.
        await(() -> "我的群组(1)".contentEquals(count.getText()));
        // The row shows the group name and one member, the creator alone.
        assertTrue(rows(tab.view.findViewById(R.id.rl_group_all)).contains("|周末徒步|1人|"));
    }

    @Test
    public void withoutTheRealNameCheckCreatingLeadsToUploadingAHeadPhoto() throws Exception {
        // Registered without the real-name check, unlike the user in the previous test.
        String uid = GroupTab.register(SERVER.server, "13600000002");
        GroupTab tab = GroupTab.open(SERVER.server, "13600000002");
        click(tab.view.findViewById(R.id.img_create));
        // Tapping create shows the prompt dialog instead of opening the create screen.
        assertTrue(((TextView) dialog().findViewById(R.id.tv_title)).getText().toString().startsWith("您还未上传头像和认证真实身份"));
        clickText(dialog().getWindow().getDecorView(), "前去上传");
        GroupAuthActivity auth = next(tab.home, GroupAuthActivity.class);
        // The head photo row must not read as uploaded before the test uploads one.
        assertNotEquals("已上传", ((SuperTextView) auth.findViewById(R.id.tv_pic)).getRightString());
        // Committing with no photo is refused with a toast.
        click(auth.findViewById(R.id.btn_commit));
        assertEquals("请补充资料", toast());
        click(auth.findViewById(R.id.tv_pic));
        // The album choice in the photo dialog starts the picker that pick answers.
        clickText(dialog().getWindow().getDecorView(), "从相册选择");
        pick(auth, picture(folder.getRoot(), "head.jpg"));
        click(auth.findViewById(R.id.btn_commit));
        // The confirmation comes as a dialog; rowsOf flattens its texts so the message can be
        // searched.
        await(() -> rowsOf(dialog()).contains("头像和真实身份资料已提交"));
        // The stored avatar must point under the server's files/ path, which shows that the upload
        // reached the server.
        assertTrue(SERVER.server.userByUid(uid).get("avatar").getAsString().startsWith(SERVER.server.url() + "files/"));
        // Submitting the prerequisites creates no group, so my groups stays empty.
        assertEquals(0, api(SERVER.server, "HomePage/getGroupHomePage", "uid", uid)
                .getAsJsonObject("data").getAsJsonArray("my").size());
    }

    @Test
    public void anotherUserFindsTheGroupAmongAllAndApplies() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000003");
        int gid = GroupTab.createGroup(SERVER.server, owner, "读书会");
        String uid = GroupTab.register(SERVER.server, "13600000004");
        GroupTab tab = GroupTab.open(SERVER.server, "13600000004");
        // The group made by the server must show in the tab's horizontal list before the join
        // entry is tapped.
        await(() -> rows(tab.view.findViewById(R.id.rl_hor_group)).contains("读书会|"));
        click(tab.view.findViewById(R.id.img_join));
        AllGroupActivity all = next(tab.home, AllGroupActivity.class);
        RecyclerView grid = all.findViewById(R.id.rl_all_group);
        tapRow(grid, "读书会");
        GroupDetailActivity detail = next(all, GroupDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> "读书会".contentEquals(name.getText()));
        // Only the owner belongs to the group so far.
        assertEquals("1人", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        click(detail.findViewById(R.id.btn_join));
        await(() -> "申请成功，等待审核!".equals(toast()));

        // The application is pending: the applicant heads the now list of the owner's
        // applications.
        JsonObject applications = api(SERVER.server, "HomePage/getGroupApplyList", "g_id", String.valueOf(gid), "uid", owner);
        assertEquals(uid, applications.getAsJsonObject("data").getAsJsonArray("now").get(0).getAsJsonObject().get("uid").getAsString());
        // A second tap is refused as already applied, and the applicant is still no plain member.
        click(detail.findViewById(R.id.btn_join));
        await(() -> "已申请，请等待审核".equals(toast()));
        assertFalse(GroupTab.members(SERVER.server, gid).get("plain").contains(uid));
    }

    /**
     * Joins all texts in the dialog's window with "|", in tree order.
     */
    private static String rowsOf(android.app.Dialog dialog) {
        return GroupTab.texts(dialog.getWindow().getDecorView());
    }
}
