/*
 * Checks the invitation flow of the Mine tab against the stub server held by a class-wide
 * ServerRule. A user is registered and signed in through MineTab. Then two more accounts are
 * registered, and only one of them passes the first user's uid as its last registration argument.
 * The invite screen must show that uid as the code and a count of one. The test then walks from
 * the invite screen to the details list, the award screen and the poster, each reached through
 * next from the invite activity.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.business.mine.invite.AwardSubsidiaryActivity;
import com.garteren.ysy.module.mine.business.mine.invite.SharePosterActivity;
import com.garteren.ysy.module.mine.business.mine.invite.UserInviteActivity;
import com.garteren.ysy.module.mine.business.mine.invite.UserInviteCountActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Inviting friends from the Mine tab: the users registered with the user's invitation code are
 * counted and listed, today's among the earnings; the poster carries the code.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * One ServerRule instance is both class rule and method rule, so a single stub server lives
     * for the whole class while the rule also wraps each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void theUsersRegisteredWithTheInvitationCodeAreCountedAndListed() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000501");
        // The trailing mine.uid ties this account to the inviter; the account registered next
        // passes none, so the expected count is 1, not 2.
        Accounts.register(SERVER.server, "13700000502", "abc12345", "小红", "2", "1995-03-08", null, null, false, mine.uid);
        Accounts.register(SERVER.server, "13700000503", "abc12345");
        UserInviteActivity invite = mine.openEntry(R.id.tv_invite, UserInviteActivity.class);
        // The code shown is the inviter's uid as it stands, with no other formatting.
        assertEquals(mine.uid, ((TextView) invite.findViewById(R.id.invite_code)).getText().toString());
        await(() -> "1".contentEquals(((TextView) invite.findViewById(R.id.invite_count)).getText()));

        click(invite.findViewById(R.id.see_invite_details));
        UserInviteCountActivity count = next(invite, UserInviteCountActivity.class);
        RecyclerView list = count.findViewById(R.id.record_recyclerview);
        // Exactly one row: the account registered without the uid must not be listed.
        await(() -> list.getChildCount() == 1);
        // Rows render each visible TextView's text followed by "|", so the invited account's
        // nickname must be the first cell; the whole rows text serves as the failure message.
        assertTrue(MineTab.rows(list), MineTab.rows(list).startsWith("小红|"));
        // The heading's count in brackets matches the single row.
        assertEquals("邀请总人数(1)", ((TextView) count.findViewById(R.id.attention_count)).getText().toString());

        // Robolectric's clock stands still unless advanced, so this puts a second between the
        // previous tap and the next one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(invite.findViewById(R.id.see_invite_award));
        AwardSubsidiaryActivity award = next(invite, AwardSubsidiaryActivity.class);
        // The earnings figure follows the single invited account, while the balance stays at zero,
        // shown with two decimals.
        await(() -> "1".contentEquals(((TextView) award.findViewById(R.id.all_earnings)).getText()));
        assertEquals("0.00", ((TextView) award.findViewById(R.id.my_balance)).getText().toString());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(invite.findViewById(R.id.poster_share));
        SharePosterActivity poster = next(invite, SharePosterActivity.class);
        // The shared link ends with the invitationcode parameter set to the uid, the same code the
        // invite screen shows.
        assertTrue(((TextView) poster.findViewById(R.id.tv_link)).getText().toString().endsWith("invitationcode=" + mine.uid));
    }
}
