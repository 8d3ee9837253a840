/*
 * Covers group votes, reached from a group's settings. The owner publishes a vote with two
 * options, and a member votes once, sees the counts and is refused a second vote. The owner then
 * votes too and sees both counts. A plain member is shown no way to start a vote, and the server
 * refuses one sent directly. Users switch by logging in again, which clears the stored session
 * each time.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.rows;
import static com.garteren.ysy.module.chattwo.GroupTab.tapRow;
import static com.garteren.ysy.module.chattwo.GroupTab.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Group votes: a manager starts one from the group's settings, members cast their one vote each
 * and then see the counts.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    /**
     * One static instance at both class and test level; the tests reach the stub server through
     * its server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** The vote list of the group, from its settings. */
    private static View votes(GroupSetActivity settings) {
        // The tap replaces the settings fragment with the vote list, so top() is called after it
        // to return the fragment now showing.
        click(top(settings).findViewById(R.id.tv_group_vote));
        return top(settings);
    }

    @Test
    public void theOwnerStartsAVoteMembersVoteOnceAndSeeTheCounts() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000011");
        int gid = GroupTab.createGroup(SERVER.server, owner, "球队");
        String member = GroupTab.register(SERVER.server, "13600000012");
        // Type 2 is set before the member applies, so the member joins directly and can vote.
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        api(SERVER.server, "HomePage/addApplyGroup", "uid", member, "g_id", String.valueOf(gid));

        GroupTab tab = GroupTab.open(SERVER.server, "13600000011");
        GroupSetActivity settings = tab.settings("球队");
        View list = votes(settings);
        // The vote list's right_btn opens the screen for creating a vote.
        click(list.findViewById(R.id.right_btn));
        CreatVoteActivity create = next(settings, CreatVoteActivity.class);
        ((EditText) create.findViewById(R.id.et_title)).setText("周六去哪");
        click(create.findViewById(R.id.et_time));
        // Takes the first child of the date picker's wheel container. The wheel at index 1 in it
        // is moved to its last item before submitting.
        LinearLayout wheels = (LinearLayout) ((ViewGroup) dialog().findViewById(R.id.wheelview_container)).getChildAt(0);
        WheelView year = (WheelView) ((ViewGroup) wheels.getChildAt(1)).getChildAt(0);
        year.setCurrentItem(year.getAdapter().getItemsCount() - 1);
        click(dialog().findViewById(R.id.submit));
        // The option list already holds at least two rows; the content fields of the first two
        // take the two options.
        RecyclerView options = create.findViewById(R.id.rl_vote);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_content)).setText("爬山");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_content)).setText("游泳");
        click(create.findViewById(R.id.btn_send));
        // Publishing both shows the toast and finishes the create screen.
        await(() -> "发布成功".equals(toast()) && create.isFinishing());
        RecyclerView ownerVotes = list.findViewById(R.id.rl_all_group);
        await(() -> rows(ownerVotes).contains("周六去哪|"));
        // The owner has not voted yet, so the vote's row offers the link to vote.
        assertTrue(rows(ownerVotes).contains("去投票 >"));

        GroupTab memberTab = GroupTab.open(SERVER.server, "13600000012");
        GroupSetActivity memberSettings = memberTab.settings("球队");
        // Tapping the vote in the member's list shows its choices in the settings screen's top
        // fragment.
        tapRow(votes(memberSettings).findViewById(R.id.rl_all_group), "周六去哪");
        RecyclerView choices = top(memberSettings).findViewById(R.id.rl_vote);
        await(() -> rows(choices).contains("爬山|"));
        // The member votes for the first choice.
        click(choices.getChildAt(0).findViewById(R.id.submit));
        await(() -> "投票成功".equals(toast()));
        // A successful vote opens the result screen.
        VoteDetailAct result = next(memberSettings, VoteDetailAct.class);
        RecyclerView counts = top(result).findViewById(R.id.rl_vote);
        await(() -> rows(counts).contains("爬山|1票|"));
        assertTrue(rows(counts).contains("游泳|0票|"));
        // The direct call uses fixed ids, v_id 1 and o_id 2, which must name this vote and one of
        // its options on the shared server. The refusal shows that each member gets one vote.
        assertEquals("您已投过票", api(SERVER.server, "HomePage/voteMember", "uid", member, "v_id", "1", "o_id", "2").get("msg").getAsString());

        // Logs back in as the owner; open clears the member's session first.
        GroupTab again = GroupTab.open(SERVER.server, "13600000011");
        GroupSetActivity ownerSettings = again.settings("球队");
        tapRow(votes(ownerSettings).findViewById(R.id.rl_all_group), "周六去哪");
        RecyclerView ownerChoices = top(ownerSettings).findViewById(R.id.rl_vote);
        await(() -> rows(ownerChoices).contains("游泳|"));
        // The owner votes for the second choice, which leaves one vote on each.
        click(ownerChoices.getChildAt(1).findViewById(R.id.submit));
        VoteDetailAct ownerResult = next(ownerSettings, VoteDetailAct.class);
        RecyclerView ownerCounts = top(ownerResult).findViewById(R.id.rl_vote);
        await(() -> rows(ownerCounts).contains("爬山|1票|") && rows(ownerCounts).contains("游泳|1票|"));
        // The result title joins the voted prefix with the vote's title.
        assertEquals("已投票周六去哪", ((TextView) top(ownerResult).findViewById(R.id.vote_title)).getText().toString());
    }

    @Test
    public void aPlainMemberCannotStartAVote() throws Exception {
        String owner = GroupTab.register(SERVER.server, "13600000013");
        int gid = GroupTab.createGroup(SERVER.server, owner, "合唱团");
        String member = GroupTab.register(SERVER.server, "13600000014");
        api(SERVER.server, "HomePage/UpdateGroupValidate", "uid", owner, "g_id", String.valueOf(gid), "type", "2");
        api(SERVER.server, "HomePage/addApplyGroup", "uid", member, "g_id", String.valueOf(gid));

        GroupTab tab = GroupTab.open(SERVER.server, "13600000014");
        View list = votes(tab.settings("合唱团"));
        // For a plain member, the vote list hides its right_txt entry.
        assertEquals(View.GONE, list.findViewById(R.id.right_txt).getVisibility());
        // The end time is one hour from now, in seconds since the epoch.
        long end = System.currentTimeMillis() / 1000 + 3600;
        // option and type each carry two comma-separated values. The server still refuses the vote
        // for lack of manager rights.
        assertEquals("您没有管理权限！", api(SERVER.server, "HomePage/ReleaseVote", "uid", member, "g_id", String.valueOf(gid),
                "title", "t", "end_time", String.valueOf(end), "option", "a,b", "type", "0,0").get("msg").getAsString());
    }
}
