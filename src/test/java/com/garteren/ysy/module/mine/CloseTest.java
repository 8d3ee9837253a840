/*
 * Checks the close-relations screens against likes written straight into the shared test server.
 * Users are registered through Accounts and likes are put into the server's per-user like maps.
 * The Mine tab user then opens the close list, its search, or the list of who liked them, and the
 * assertions read the rendered rows through MineTab.rows.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.business.like.StLikeActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Close relations from the Mine tab: the search over mutual likes, likes and likers, and who liked
 * the user, from the likes the server stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseTest {
    /**
     * One server serves the whole class and is also applied as a per-test rule; each test
     * registers its own phone numbers.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Registers an account and returns its uid, read from the server's stored user.
     */
    private String user(String phone) throws Exception {
        Accounts.register(SERVER.server, phone, "abc12345");
        return SERVER.server.user(phone).get("uid").getAsString();
    }

    private void like(String from, String to) {
        // Stores a like keyed by the liked uid and stamped in seconds since the epoch, the same
        // unit the newest-first test writes by hand.
        SERVER.server.likes(from).put(to, System.currentTimeMillis() / 1000);
    }

    @Test
    public void theSearchFindsAMutualLikeApartFromOneWayLikes() throws Exception {
        // One user is liked both ways, one is liked only by the tab user, and one only likes the
        // tab user, so each of the three search counts should be exactly one.
        String both = user("13700000201"), mine = user("13700000202"), theirs = user("13700000203");
        MineTab tab = MineTab.open(SERVER.server, "13700000204");
        like(tab.uid, both);
        like(both, tab.uid);
        like(tab.uid, mine);
        like(theirs, tab.uid);
        CloseActivity close = tab.openEntry(R.id.tv_close, CloseActivity.class);
        RecyclerView ranked = close.findViewById(R.id.rl_close);
        // The close list holds only the mutual like.
        await(() -> ranked.getChildCount() == 1);
        click(close.findViewById(R.id.right_btn));
        CloseSerachActivity search = next(close, CloseSerachActivity.class);
        // The search field is given focus before typing, as a tap would give it.
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_search));
        type(search, R.id.et_search, "老");
        ((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView each = search.findViewById(R.id.rl_each);
        await(() -> each.getVisibility() == View.VISIBLE && each.getChildCount() == 1);
        assertEquals("1", ((TextView) search.findViewById(R.id.btn_each)).getText().toString());
        // The mutual match's row begins with the user's name, which contains the searched text.
        assertTrue(MineTab.rows(each), MineTab.rows(each).startsWith("老用户|"));
        assertEquals("1", ((TextView) search.findViewById(R.id.btn_i_like)).getText().toString());
        assertEquals("1", ((TextView) search.findViewById(R.id.btn_like_me)).getText().toString());

        type(search, R.id.et_search, "没有这个人");
        ((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the empty-state view.
        await(() -> search.findViewById(R.id.status_empty) != null);
    }

    @Test
    public void whoLikedMeListsTheLikersNewestFirst() throws Exception {
        String first = user("13700000211"), second = user("13700000212");
        MineTab tab = MineTab.open(SERVER.server, "13700000213");
        // Like times are in seconds, so 200 is newer than 100.
        SERVER.server.likes(first).put(tab.uid, 100L);
        SERVER.server.likes(second).put(tab.uid, 200L);
        StLikeActivity likes = tab.openEntry(R.id.tv_like, StLikeActivity.class);
        RecyclerView list = likes.findViewById(R.id.rl_like);
        await(() -> list.getChildCount() == 2);
        String rows = MineTab.rows(list);
        // The row shows the stored seconds as a time, so the expected strings are built from 200
        // and 100 seconds turned into milliseconds (200_000 and 100_000).
        String newer = "操作时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(200_000L));
        String older = "操作时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(100_000L));
        // The newer like must be present and must come before the older one.
        assertTrue(rows, rows.indexOf(newer) >= 0 && rows.indexOf(newer) < rows.indexOf(older));
    }
}
