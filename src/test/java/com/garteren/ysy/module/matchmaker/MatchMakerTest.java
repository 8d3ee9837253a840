package com.garteren.ysy.module.matchmaker;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.matchmaker.Makers.names;
import static com.garteren.ysy.module.matchmaker.Makers.row;
import static com.garteren.ysy.module.matchmaker.Makers.shows;
import static com.garteren.ysy.module.matchmaker.Makers.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.matchmaker.business.MatchClientFilterFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerClientInfoFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerRecFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A matchmaker (is_expert "2") works on her clients from the Mine tab: lists them by gender, finds
 * matches for one and recommends them, and marks a recommendation the client asked for a success.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMakerTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The matchmaker's client list, then the detail of her client of this name. */
    private static View detail(MatchMakerActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        await(() -> names(list).contains(name));
        click(row(list, name));
        View detail = top(screen, MatchMakerClientInfoFragment.class);
        await(() -> shows(detail.findViewById(R.id.tv_mem_name), name));
        return detail;
    }

    @Test
    public void aMatchmakerListsHerOwnClientsByGender() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000201");
        Makers.client(SERVER.server, maker, "张先生", "男", "", "20000以上");
        Makers.client(SERVER.server, maker, "李小姐", "女", "", "20000以上");
        Makers.client(SERVER.server, Makers.maker(SERVER.server, "13900000202"), "别家小姐", "女", "", "20000以上");
        MatchMakerActivity screen = next(Makers.login("13900000201"), MatchMakerActivity.class);
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        await(() -> names(list).equals("张先生,李小姐"));
        screen.findViewById(R.id.btn_woman).performClick();
        await(() -> names(list).equals("李小姐"));
        screen.findViewById(R.id.btn_man).performClick();
        await(() -> names(list).equals("张先生"));
    }

    @Test
    public void aMatchmakerFiltersMatchesForAClientAndRecommendsOne() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000211");
        int man = Makers.client(SERVER.server, maker, "赵先生", "男", "", "10000-20000");
        int woman = Makers.client(SERVER.server, maker, "钱小姐", "女", "", "10000-20000");
        Makers.client(SERVER.server, maker, "孙小姐", "女", "", "5000以下");
        MatchMakerActivity screen = next(Makers.login("13900000211"), MatchMakerActivity.class);
        click(detail(screen, "赵先生").findViewById(R.id.img_rec_other_to));
        View filter = top(screen, MatchClientFilterFragment.class);
        RecyclerView matches = filter.findViewById(R.id.rl_match_filter);
        await(() -> names(matches).contains("孙小姐") && names(matches).contains("钱小姐"));
        assertFalse(names(matches).contains("赵先生"));
        assertEquals("10000-20000", Makers.pick(filter.findViewById(R.id.tv_income)));
        await(() -> names(matches).equals("钱小姐"));
        click(row(matches, "钱小姐"));
        View info = top(screen, MatchMakerUserMemInfoFrgment.class);
        await(() -> shows(info, "钱小姐很好"));
        TextView recommend = info.findViewById(R.id.btn_go);
        assertEquals("确认推荐", recommend.getText().toString());
        click(recommend);
        await(() -> "推荐成功".equals(toast()));
        JsonObject log = SERVER.server.matchmaker.logs().get(0);
        assertEquals(man, log.get("cid").getAsInt());
        assertEquals(woman, log.get("other_cid").getAsInt());
    }

    @Test
    public void theLogShowsARecommendationAndMarksTheOneTheClientAskedForASuccess() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000221");
        String member = Accounts.register(SERVER.server, "13900000222", "abc12345", "周女士", "2", "1992-05-05", null, null, false);
        int woman = Makers.client(SERVER.server, maker, "周女士", "女", member, "20000以上");
        String asked = Makers.recommend(SERVER.server, maker, woman, Makers.client(SERVER.server, maker, "吴先生", "男", "", "20000以上"));
        Makers.recommend(SERVER.server, maker, woman, Makers.client(SERVER.server, maker, "郑先生", "男", "", "20000以上"));
        Makers.ask(SERVER.server, member, asked);
        MatchMakerActivity screen = next(Makers.login("13900000221"), MatchMakerActivity.class);
        View detail = detail(screen, "周女士");
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_rec_num)).getText().toString());
        click(detail.findViewById(R.id.lay_rec));
        View log = top(screen, MatchMakerRecFragment.class);
        RecyclerView rows = log.findViewById(R.id.rl_mem);
        await(() -> names(rows).equals("吴先生,郑先生"));
        assertEquals("推荐人数：2", ((TextView) log.findViewById(R.id.tv_num_rec)).getText().toString());
        assertFalse(shows(row(rows, "郑先生"), "标记为成功约见"));
        click(row(rows, "吴先生").findViewById(R.id.tv_operate));
        await(() -> "成功约见人数：1".equals(((TextView) log.findViewById(R.id.tv_num_success)).getText().toString()));
        assertEquals("取消标记", ((TextView) row(rows, "吴先生").findViewById(R.id.tv_operate)).getText().toString());
        assertEquals(2, SERVER.server.matchmaker.logs().get(Integer.parseInt(asked) - 1).get("is_success").getAsInt());
    }
}
