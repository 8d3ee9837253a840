/*
 * Covers the points and credit screens reached from the Mine tab, each test on its own freshly
 * registered phone against the shared stub server. The points tests open MyPointActivity through
 * MineTab.openEntry and read its score and seven-row task list through MineTab.rows. After each
 * change they open the screen again and compare the rows of the fresh screen. The tree-hole test
 * makes its post and comment directly against the server with Profiles.postAs as the user, not
 * through the UI. The credit test checks the starting score and that its auth link leads to
 * AuthCardActivity.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.main.Profiles;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Points and credit from the Mine tab: the daily check-in and the tasks (the tree-hole ones lead to
 * the tree-hole tab), the credit score.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aCheckInAddsPointsOnceADay() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000301");
        MyPointActivity points = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        TextView score = points.findViewById(R.id.tv_score);
        RecyclerView tasks = points.findViewById(R.id.rl_task);
        // A new account starts at 0 points with seven tasks, and the first task row shows a reward
        // of 5.
        await(() -> "0积分".contentEquals(score.getText()) && tasks.getChildCount() == 7);
        assertTrue(MineTab.rows(tasks), MineTab.rows(tasks).startsWith("每日签到|+5积分|\n"));

        // One tap raises the score from 0 to 5, the reward in the first row, and tv_number then
        // reads 1.
        click(points.findViewById(R.id.img_sign));
        await(() -> "5积分".contentEquals(score.getText()));
        assertEquals("1", ((TextView) points.findViewById(R.id.tv_number)).getText().toString());

        // A second tap is refused with a toast and the score stays at 5, so the reward is granted
        // once.
        click(points.findViewById(R.id.img_sign));
        await(() -> "今天已经签到过了".equals(toast()));
        assertEquals("5积分", score.getText().toString());

        // A fresh screen is opened, and its first row must now end with the completed label.
        MyPointActivity again = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        RecyclerView tasksAgain = again.findViewById(R.id.rl_task);
        await(() -> tasksAgain.getChildCount() == 7 && MineTab.rows(tasksAgain).startsWith("每日签到|+5积分|已完成|"));
    }

    @Test
    public void theTreeHoleTasksLeadToTheTreeHoleTabAndAreDoneByTodaysPostAndComment() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000303");
        MyPointActivity points = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        RecyclerView tasks = points.findViewById(R.id.rl_task);
        await(() -> tasks.getChildCount() == 7);
        // The rows are compared at the end because the last two tasks are the tree-hole ones, both
        // still open; child 6 below is the last of them.
        assertTrue(MineTab.rows(tasks), MineTab.rows(tasks).endsWith("发布一条树洞|+5积分|去完成|\n评论一条树洞|+5积分|去完成|\n"));
        click(tasks.getChildAt(6).findViewById(R.id.btn_go));
        // The go button switches HomeActivity's pager to page index 3.
        assertEquals(3, next(points, HomeActivity.class).getViewPagerCurrentItem());

        // The post goes straight to the server as this uid; its t_id is then read from the first
        // entry of page 1 of the user's own tree-hole list.
        Profiles.postAs(SERVER.server, mine.uid, "HomePage/InsertTreeHole", "title", "心事", "text", "说说", "type", "0");
        String tid = Profiles.postAs(SERVER.server, mine.uid, "HomePage/PersonalTreeHole_two", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("t_id").getAsString();
        MyPointActivity afterPost = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        RecyclerView done = afterPost.findViewById(R.id.rl_task);
        // After the post only the post task is done and the comment task is still open, so the two
        // are tracked separately.
        await(() -> done.getChildCount() == 7 && MineTab.rows(done).endsWith("发布一条树洞|+5积分|已完成|\n评论一条树洞|+5积分|去完成|\n"));
        // Commenting on that same post is what completes the second task.
        Profiles.postAs(SERVER.server, mine.uid, "HomePage/insertTreeHoleComment", "t_id", tid, "text", "加油");
        MyPointActivity afterComment = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        RecyclerView both = afterComment.findViewById(R.id.rl_task);
        await(() -> both.getChildCount() == 7 && MineTab.rows(both).endsWith("评论一条树洞|+5积分|已完成|\n"));
    }

    @Test
    public void theCreditScoreShowsWithTheVerificationsThatRaiseIt() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000302");
        MyCreditActivity credit = mine.openEntry(R.id.tv_credit, MyCreditActivity.class);
        // A new account's credit score reads 60, and the auth link leads on to the real-name
        // screen.
        await(() -> "60".contentEquals(((TextView) credit.findViewById(R.id.tv_credit)).getText()));
        click(credit.findViewById(R.id.tv_auth));
        com.garteren.ysy.Ui.next(credit, AuthCardActivity.class);
    }
}
