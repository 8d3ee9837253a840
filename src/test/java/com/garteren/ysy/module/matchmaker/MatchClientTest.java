/*
 * Runs the client side of the matchmaker service through MatchUserActivity, whose main fragment
 * holds the tabs that tab looks up. The booking and join forms are filled with a name, a phone and
 * the SMS code read back from the stub, and the tests check what the server stored. The browsing
 * test adds clients through Makers and filters them by gender. The last test links an app user to
 * a matchmaker's client record, recommends another client to her, then lets her open the
 * recommendation, ask to be introduced and write to her matchmaker.
 */
package com.garteren.ysy.module.matchmaker;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.module.matchmaker.Makers.row;
import static com.garteren.ysy.module.matchmaker.Makers.shows;
import static com.garteren.ysy.module.matchmaker.Makers.top;
import static com.garteren.ysy.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garteren.ysy.Accounts;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.garteren.ysy.module.matchmaker.business.client.HighQualityMemFragment;
import com.garteren.ysy.module.matchmaker.business.client.MatchMakerJoinFragment;
import com.garteren.ysy.module.matchmaker.business.client.MatchMakerMainFragment;
import com.garteren.ysy.module.matchmaker.business.client.MatchMakerOrderFragment;
import com.garteren.ysy.module.matchmaker.business.client.UserRecRecordFragment;
import com.garteren.ysy.module.mine.MineTab;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * A client (any user who is no matchmaker) opens the matchmaker service from the Mine tab: browses
 * the high-quality members, books the service and applies to join, each stored by the server after
 * the SMS code; one whom a matchmaker added as her client sees the recommendations, asks to be
 * introduced and chats with her matchmaker.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchClientTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** The tab of the client's matchmaker screen that is this fragment. */
    static View tab(MatchUserActivity screen, Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MatchMakerMainFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (kind.isInstance(child)) return child.getView();
        }
        throw new AssertionError(kind.getName());
    }

    private static void set(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Name and phone typed, the SMS code asked for and typed as it came. */
    private static void fill(View form, String phone) {
        set(form, R.id.et_name, "林小满");
        set(form, R.id.et_phone, phone);
        // tv_count_down asks for the code; waiting for the success toast ensures the stub has
        // issued it before it is read back.
        click(form.findViewById(R.id.tv_count_down));
        await(() -> "发送成功".equals(toast()));
        set(form, R.id.et_code, SERVER.server.code(phone));
    }

    /** Opens a picker of the form and takes what it shows selected. */
    private static String pick(View form, int id) {
        // Confirms the picker's preselected value without turning it, then returns what the field
        // shows after the dialog.
        TextView field = form.findViewById(id);
        click(field);
        click(dialog().findViewById(R.id.tv_sure));
        return field.getText().toString();
    }

    @Test
    public void clientBooksTheService() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13900000101");
        MatchUserActivity screen = mine.openEntry(R.id.tv_matchmaker, MatchUserActivity.class);
        View form = tab(screen, MatchMakerOrderFragment.class);
        fill(form, "13900000101");
        click(form.findViewById(R.id.btn_apply));
        // The first apply is refused for the missing income, so the form checks income before
        // anything is sent.
        await(() -> "请选择月薪".equals(toast()));
        // These two values are the pickers' defaults, and the same values must appear in the
        // stored booking.
        assertEquals("10000-20000", pick(form, R.id.tv_income));
        assertEquals("100-500万", pick(form, R.id.tv_property));
        click(form.findViewById(R.id.btn_apply));
        await(() -> !SERVER.server.matchmaker.enrolments().isEmpty());
        JsonObject stored = SERVER.server.matchmaker.enrolments().get(0);
        assertEquals(mine.uid, stored.get("uid").getAsString());
        assertEquals("林小满", stored.get("name").getAsString());
        assertEquals("10000-20000", stored.get("monthly_pay").getAsString());
        assertEquals("100-500万", stored.get("assets").getAsString());
        // After the booking is stored a dialog without tv_sure follows, which is confirmed through
        // its 确定 text.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) == null);
        clickText(dialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void clientAppliesToJoinAndAWrongCodeIsRefused() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13900000102");
        MatchUserActivity screen = mine.openEntry(R.id.tv_matchmaker, MatchUserActivity.class);
        View form = tab(screen, MatchMakerJoinFragment.class);
        fill(form, "13900000102");
        // On the join form the tv_income field opens a place picker; its default place becomes the
        // field's text and is later stored as the city.
        click(form.findViewById(R.id.tv_income));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertEquals("苏州市", ((TextView) form.findViewById(R.id.tv_income)).getText().toString());
        String code = ((TextView) form.findViewById(R.id.et_code)).getText().toString();
        set(form, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(form.findViewById(R.id.btn_apply));
        // The wrong code is refused by toast; retrying with the right code must store exactly one
        // application, so the refusal stored nothing.
        await(() -> "验证码错误".equals(toast()));
        set(form, R.id.et_code, code);
        click(form.findViewById(R.id.btn_apply));
        await(() -> !SERVER.server.matchmaker.joins().isEmpty());
        List<JsonObject> joins = SERVER.server.matchmaker.joins();
        assertEquals(1, joins.size());
        assertEquals(mine.uid, joins.get(0).get("uid").getAsString());
        assertEquals("苏州市", joins.get(0).get("city").getAsString());
    }

    @Test
    public void aClientBrowsesHighQualityMembersAndIsLedToTheBooking() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000121");
        // Two clients without app accounts, one man and one woman, both shown to any client among
        // the high-quality members.
        Makers.client(SERVER.server, maker, "冯先生", "男", "", "20000以上");
        Makers.client(SERVER.server, maker, "陈小姐", "女", "", "20000以上");
        MineTab mine = MineTab.open(SERVER.server, "13900000122");
        MatchUserActivity screen = mine.openEntry(R.id.tv_matchmaker, MatchUserActivity.class);
        View members = tab(screen, HighQualityMemFragment.class);
        RecyclerView grid = members.findViewById(R.id.rl_mem);
        await(() -> shows(grid, "冯先生") && shows(grid, "陈小姐"));
        // The men filter must drop the woman from the grid while the man stays.
        members.findViewById(R.id.btn_man).performClick();
        await(() -> !shows(grid, "陈小姐"));
        click(row(grid, "冯先生").findViewById(R.id.btn_go));
        // The info fragment shows the assessment Makers.client built, the matchmaker's nickname
        // and her 10 years of work.
        View info = top(screen, MatchMakerUserMemInfoFrgment.class);
        await(() -> shows(info, "冯先生很好"));
        assertTrue(shows(info, "王红娘"));
        assertTrue(shows(info, "从业时间：10年"));
        TextView introduce = info.findViewById(R.id.btn_go);
        assertEquals("我想认识TA", introduce.getText().toString());
        click(introduce);
        // Tapping the introduce button on a member's details moves the pager to item 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void aClientSeesHerRecommendationAsksToBeIntroducedAndWritesToHerMatchmaker() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000111");
        String member = Accounts.register(SERVER.server, "13900000112", "abc12345", "周女士", "2", "1992-05-05", null, null, false);
        // Her own client record is tied to her uid, so the recommendation made to this cid reaches
        // her account.
        int own = Makers.client(SERVER.server, maker, "周女士", "女", member, "20000以上");
        String lid = Makers.recommend(SERVER.server, maker, own, Makers.client(SERVER.server, maker, "吴先生", "男", "", "20000以上"));
        MatchUserActivity screen = Makers.open(SERVER.server, "13900000112", MatchUserActivity.class);
        // right_btn of the main fragment opens her recommendation records.
        click(top(screen, MatchMakerMainFragment.class).findViewById(R.id.right_btn));
        View records = top(screen, UserRecRecordFragment.class);
        RecyclerView rows = records.findViewById(R.id.rl_mem);
        await(() -> Makers.names(rows).equals("吴先生"));
        // A fresh recommendation still offers the introduce button in its row.
        assertEquals("我想认识TA", ((TextView) rows.getChildAt(0).findViewById(R.id.btn_go)).getText().toString());
        click(rows.getChildAt(0));
        View info = top(screen, MatchMakerUserMemInfoFrgment.class);
        await(() -> shows(info, "吴先生很好"));
        click(info.findViewById(R.id.btn_go));
        await(() -> "已通知红娘".equals(toast()));
        // The lid is taken as a 1-based position in the stub's log list; is_success 1 shows the
        // request reached the recommendation.
        assertEquals(1, SERVER.server.matchmaker.logs().get(Integer.parseInt(lid) - 1).get("is_success").getAsInt());
        // The records view has its own right_btn, which starts a chat; the message must go to her
        // matchmaker's uid.
        assertEquals(maker, Makers.write(SERVER.server, screen, records.findViewById(R.id.right_btn), "红娘您好"));
    }
}
