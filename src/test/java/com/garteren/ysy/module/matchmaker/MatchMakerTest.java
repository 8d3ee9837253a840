/*
 * Drives the matchmaker screens in Robolectric against a shared test server. Makers, clients and
 * recommendations are set up through the Makers helpers, and the tests then check both what the
 * screens show and what the server stored. Each test opens MatchMakerActivity as a seeded maker,
 * reaches a client's detail through detail(), and moves through fragments found with top().
 * photo() answers the picture picker wherever an upload is needed. Server records are read back
 * through SERVER.server.matchmaker, and the assertions index its clients and logs lists by
 * position, so they rely on new records being appended at the end.
 */
package com.garteren.ysy.module.matchmaker;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.matchmaker.Makers.names;
import static com.garteren.ysy.module.matchmaker.Makers.row;
import static com.garteren.ysy.module.matchmaker.Makers.shows;
import static com.garteren.ysy.module.matchmaker.Makers.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.matchmaker.business.AddUserFragment;
import com.garteren.ysy.module.matchmaker.business.MatchAuthChangeFragment;
import com.garteren.ysy.module.matchmaker.business.MatchAuthFragment;
import com.garteren.ysy.module.matchmaker.business.MatchClientFilterFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerClientInfoFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerRecFragment;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.garteren.ysy.module.matchmaker.business.MatchRecTohimFragment;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A matchmaker (is_expert "2") works on her clients from the Mine tab: adds one with her photos,
 * edits one, remarks on her, replaces her photos and writes to her, lists them by gender, finds
 * matches for one and recommends them, and marks a recommendation the client asked for a success.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMakerTest {
    /**
     * One ServerRule instance is shared by every test in the class and is registered both as a
     * class rule and as a per-test rule. Each test uses its own phone numbers, so its accounts
     * stay apart from the others' on that server.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Holds the small picture files that photo() writes; JUnit creates a fresh folder for each
     * test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The matchmaker's client list, then the detail of her client of this name. */
    private static View detail(MatchMakerActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        // Waits for the client's row to load before tapping it, then waits for the detail fragment
        // to show the same name, so callers always get a detail view whose data has arrived.
        await(() -> names(list).contains(name));
        click(row(list, name));
        View detail = top(screen, MatchMakerClientInfoFragment.class);
        await(() -> shows(detail.findViewById(R.id.tv_mem_name), name));
        return detail;
    }

    /** Taps the view and answers the picture picker it starts with a small picture. */
    private void photo(MatchMakerActivity screen, View tap) throws Exception {
        File file = folder.newFile();
        // The 4x4 PNG is written before the tap, so the path handed back to the screen already
        // points at a real picture.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(tap);
        // The tap must have started an activity for result; reusing its intent makes receiveResult
        // answer that same request, with the chosen path in PictureSelector's result-paths extra.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PictureSelector.EXTRA_RESULT_PATHS, new ArrayList<>(Collections.singletonList(file.getPath()))));
        // Runs the posted main-thread work so the screen has handled the picked picture before the
        // caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMatchmakerAddsAClientWithHerPhotos() throws Exception {
        Makers.maker(SERVER.server, "13900000231");
        // Storage permissions are granted up front because the photo steps pick pictures from
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000231", MatchMakerActivity.class);
        // The title bar's right button opens the add-client form.
        click(screen.findViewById(R.id.right_btn));
        View form = top(screen, AddUserFragment.class);
        photo(screen, form.findViewById(R.id.img_bg));
        Makers.edit(form.findViewById(R.id.tv_mem_name), "何先生");
        Makers.edit(form.findViewById(R.id.tv_mem_id), "88");
        // The age picker is confirmed without a change, and its default becomes the stored age
        // asserted below.
        click(form.findViewById(R.id.tv_mem_age));
        click(dialog().findViewById(R.id.tv_sure));
        Makers.choose(form.findViewById(R.id.tv_sex), "男");
        // Each of these fields is set through Makers.pick; for the height field this yields the
        // 160 asserted below.
        for (int id : new int[]{R.id.tv_mem_height, R.id.tv_mem_edu, R.id.tv_mem_income, R.id.tv_property, R.id.tv_ze_edu, R.id.tv_ze_income}) {
            Makers.pick(form.findViewById(id));
        }
        Makers.place(form.findViewById(R.id.tv_city));
        Makers.place(form.findViewById(R.id.tv_ze_address));
        // The partner age and height range dialogs are confirmed as they open, which gives the
        // stored other_age of 18-70.
        for (int id : new int[]{R.id.tv_ze_age, R.id.tv_ze_height}) {
            click(form.findViewById(id));
            click(dialog().findViewById(R.id.btn_sure));
        }
        Makers.choose(form.findViewById(R.id.tv_marry), "未婚");
        Makers.choose(form.findViewById(R.id.tv_ze_marry), "离异");
        Makers.edit(form.findViewById(R.id.lay_apprise), "稳重顾家");
        Makers.edit(form.findViewById(R.id.tv_rec_num), "5");
        Makers.edit(form.findViewById(R.id.tv_date_num), "3");
        Makers.edit(form.findViewById(R.id.tv_phone), "13800000001");
        click(form.findViewById(R.id.right_btn));
        // The first save is refused until identity photos are attached; the prompt is searched for
        // anywhere in the window, not only in the form.
        await(() -> shows(screen.getWindow().getDecorView(), "请上传身份证正反面照片"));
        // the ID card's two sides, then the registration form
        click(form.findViewById(R.id.tv_auth_name));
        View card = top(screen, MatchAuthFragment.class);
        photo(screen, card.findViewById(R.id.card_front));
        photo(screen, card.findViewById(R.id.card_back));
        click(card.findViewById(R.id.right_btn));
        // The registration form opens the same MatchAuthFragment class but gets only a front
        // picture. That is why attach ends with one entry while real holds the two card sides.
        click(form.findViewById(R.id.tv_auth_check));
        View sheet = top(screen, MatchAuthFragment.class);
        photo(screen, sheet.findViewById(R.id.card_front));
        click(sheet.findViewById(R.id.right_btn));
        // Saving again, now with all photos attached, succeeds.
        click(form.findViewById(R.id.right_btn));
        await(() -> "添加成功".equals(toast()));
        // lastClient() returns the record the form just stored.
        JsonObject client = lastClient();
        assertEquals("何先生", client.get("name").getAsString());
        assertEquals("男", client.get("gender").getAsString());
        assertEquals("1990-1-1", client.get("age").getAsString());
        assertEquals("160", client.get("height").getAsString());
        assertEquals("18-70", client.get("other_age").getAsString());
        assertEquals("离异", client.get("other_marriage").getAsString());
        assertEquals(2, client.getAsJsonArray("real").size());
        assertEquals(1, client.getAsJsonArray("attach").size());
        assertFalse(client.get("img").getAsString().isEmpty());
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        // Filtering to men must leave only the new client, which shows that the list refreshed
        // after the add.
        screen.findViewById(R.id.btn_man).performClick();
        await(() -> names(list).equals("何先生"));
    }

    @Test
    public void aMatchmakerEditsHerClientRemarksOnHerReplacesHerIdPhotosAndWritesToHer() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000241");
        // The client is linked to a registered member account. The member's birth date drives the
        // age shown, and the member's id is later expected as the chat's target.
        String member = Accounts.register(SERVER.server, "13900000242", "abc12345", "林女士", "2", "1992-05-05", null, null, false);
        Makers.client(SERVER.server, maker, "林女士", "女", member, "20000以上");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000241", MatchMakerActivity.class);
        View detail = detail(screen, "林女士");
        // Counts whole years from the member's birth date to today, as Period counts them. A
        // birthday not yet reached this year is not counted, so the expected label depends on the
        // day the test runs.
        int years = java.time.Period.between(java.time.LocalDate.of(1992, 5, 5), java.time.LocalDate.now()).getYears();
        assertTrue(shows(detail.findViewById(R.id.tv_mem_age), years + "岁"));
        // An edited phone number is saved straight away, so the test waits on the server's stored
        // copy rather than pressing a save button.
        Makers.edit(detail.findViewById(R.id.tv_phone), "13811112222");
        await(() -> "13811112222".equals(lastClient().get("phone").getAsString()));
        Makers.edit(detail.findViewById(R.id.btn_add_remark), "周末安排见面");
        await(() -> shows(detail.findViewById(R.id.rl_remark), "周末安排见面"));
        // Takes a snapshot of the stored ID photos, so the wait below can tell when they have been
        // replaced.
        String before = lastClient().get("real").toString();
        click(detail.findViewById(R.id.tv_auth_name));
        View card = top(screen, MatchAuthChangeFragment.class);
        photo(screen, card.findViewById(R.id.card_front));
        photo(screen, card.findViewById(R.id.card_back));
        click(card.findViewById(R.id.right_btn));
        // Replacing swaps the pictures rather than adding to them: the record still holds exactly
        // two.
        await(() -> !before.equals(lastClient().get("real").toString()));
        assertEquals(2, lastClient().getAsJsonArray("real").size());
        // Makers.write sends a message through the chat opened from lay_chat and returns whom it
        // went to, which must be the linked member.
        assertEquals(member, Makers.write(SERVER.server, screen, detail.findViewById(R.id.lay_chat), "林女士您好"));
    }

    /**
     * Returns the server's most recently stored client from index size minus one; with three
     * stored clients that is index 2. The list is read anew on each call, so the awaits above
     * always see fresh data.
     */
    private static JsonObject lastClient() {
        return SERVER.server.matchmaker.clients().get(SERVER.server.matchmaker.clients().size() - 1);
    }

    @Test
    public void aMatchmakerListsHerOwnClientsByGender() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000201");
        Makers.client(SERVER.server, maker, "张先生", "男", "", "20000以上");
        Makers.client(SERVER.server, maker, "李小姐", "女", "", "20000以上");
        // A client of another matchmaker, which must never appear in this maker's list.
        Makers.client(SERVER.server, Makers.maker(SERVER.server, "13900000202"), "别家小姐", "女", "", "20000以上");
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000201", MatchMakerActivity.class);
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        // With no gender chosen, names() lists both of her own clients in the order they were
        // stored, joined by a comma.
        await(() -> names(list).equals("张先生,李小姐"));
        // Each gender button narrows the list to that gender's clients.
        screen.findViewById(R.id.btn_woman).performClick();
        await(() -> names(list).equals("李小姐"));
        screen.findViewById(R.id.btn_man).performClick();
        await(() -> names(list).equals("张先生"));
    }

    @Test
    public void aMatchmakerFiltersMatchesForAClientAndRecommendsOne() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000211");
        // The two women have different incomes, so the income filter has one to keep and one to
        // drop; the man is the client that matches are sought for.
        int man = Makers.client(SERVER.server, maker, "赵先生", "男", "", "10000-20000");
        int woman = Makers.client(SERVER.server, maker, "钱小姐", "女", "", "10000-20000");
        Makers.client(SERVER.server, maker, "孙小姐", "女", "", "5000以下");
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000211", MatchMakerActivity.class);
        click(detail(screen, "赵先生").findViewById(R.id.img_rec_other_to));
        View filter = top(screen, MatchClientFilterFragment.class);
        RecyclerView matches = filter.findViewById(R.id.rl_match_filter);
        // the unfiltered matches: all clients of the other gender, more than the screen shows
        java.util.List<String> all = new java.util.ArrayList<>();
        // Reads names from the adapter's data rather than from laid-out rows, and clears the list
        // on each round so a retry never keeps names from an earlier pass.
        await(() -> {
            all.clear();
            for (Object c : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) matches.getAdapter()).getData()) {
                all.add(((com.garteren.ysy.module.matchmaker.bean.MatchUserBean) c).getName());
            }
            return all.contains("孙小姐") && all.contains("钱小姐");
        });
        // A client is never offered as his own match; only the other gender is listed.
        assertFalse(all.contains("赵先生"));
        // Makers.pick returns the value it chose, and that income level leaves only the woman with
        // the same income.
        assertEquals("10000-20000", Makers.pick(filter.findViewById(R.id.tv_income)));
        await(() -> names(matches).equals("钱小姐"));
        click(row(matches, "钱小姐"));
        View info = top(screen, MatchMakerUserMemInfoFrgment.class);
        await(() -> shows(info, "钱小姐很好"));
        TextView recommend = info.findViewById(R.id.btn_go);
        // Opened from the match filter, the member page's action button reads as a
        // confirm-recommendation button.
        assertEquals("确认推荐", recommend.getText().toString());
        click(recommend);
        await(() -> "推荐成功".equals(toast()));
        // Index 0 relies on this being the first log on the server. cid is the client who was
        // searched for, and other_cid is the client recommended to him.
        JsonObject log = SERVER.server.matchmaker.logs().get(0);
        assertEquals(man, log.get("cid").getAsInt());
        assertEquals(woman, log.get("other_cid").getAsInt());
    }

    @Test
    public void aClientIsRecommendedInTurnToOneRecommendedToHerOnlyOnce() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000251");
        int woman = Makers.client(SERVER.server, maker, "蒋小姐", "女", "", "20000以上");
        int man = Makers.client(SERVER.server, maker, "韩先生", "男", "", "20000以上");
        // The woman has already been recommended the man. The log count is taken after that, so
        // the check below counts only logs made through the screen.
        Makers.recommend(SERVER.server, maker, woman, man);
        int logs = SERVER.server.matchmaker.logs().size();
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000251", MatchMakerActivity.class);
        // img_rec_to_other lists who was recommended to this client.
        click(detail(screen, "蒋小姐").findViewById(R.id.img_rec_to_other));
        RecyclerView rows = top(screen, MatchRecTohimFragment.class).findViewById(R.id.rl_mem);
        await(() -> names(rows).equals("韩先生"));
        // The same recommendation is tried twice: the first try succeeds and the second is refused
        // as already made.
        for (String reply : new String[]{"推荐成功", "已推荐过"}) {
            click(row(rows, "韩先生"));
            View info = top(screen, MatchMakerUserMemInfoFrgment.class);
            await(() -> shows(info, "韩先生很好"));
            click(info.findViewById(R.id.btn_go));
            await(() -> reply.equals(toast()));
        }
        // Only the first try adds a log, found at the old count as its index. It points the other
        // way from the seeded log, with the man as cid.
        assertEquals(logs + 1, SERVER.server.matchmaker.logs().size());
        JsonObject log = SERVER.server.matchmaker.logs().get(logs);
        assertEquals(man, log.get("cid").getAsInt());
        assertEquals(woman, log.get("other_cid").getAsInt());
    }

    @Test
    public void theLogShowsARecommendationAndMarksTheOneTheClientAskedForASuccess() throws Exception {
        String maker = Makers.maker(SERVER.server, "13900000221");
        String member = Accounts.register(SERVER.server, "13900000222", "abc12345", "周女士", "2", "1992-05-05", null, null, false);
        int woman = Makers.client(SERVER.server, maker, "周女士", "女", member, "20000以上");
        // Two men are recommended to the client, and the linked member asks for only the first;
        // Makers.recommend returns the log id that Makers.ask uses.
        String asked = Makers.recommend(SERVER.server, maker, woman, Makers.client(SERVER.server, maker, "吴先生", "男", "", "20000以上"));
        Makers.recommend(SERVER.server, maker, woman, Makers.client(SERVER.server, maker, "郑先生", "男", "", "20000以上"));
        Makers.ask(SERVER.server, member, asked);
        MatchMakerActivity screen = Makers.open(SERVER.server, "13900000221", MatchMakerActivity.class);
        View detail = detail(screen, "周女士");
        // The detail's recommendation count covers both men.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_rec_num)).getText().toString());
        click(detail.findViewById(R.id.lay_rec));
        View log = top(screen, MatchMakerRecFragment.class);
        RecyclerView rows = log.findViewById(R.id.rl_mem);
        await(() -> names(rows).equals("吴先生,郑先生"));
        assertEquals("推荐人数：2", ((TextView) log.findViewById(R.id.tv_num_rec)).getText().toString());
        // Only the row the client asked for offers the mark-as-met action.
        assertFalse(shows(row(rows, "郑先生"), "标记为成功约见"));
        // Marking a row raises the success count to one and turns the row's button into an undo.
        click(row(rows, "吴先生").findViewById(R.id.tv_operate));
        await(() -> "成功约见人数：1".equals(((TextView) log.findViewById(R.id.tv_num_success)).getText().toString()));
        assertEquals("取消标记", ((TextView) row(rows, "吴先生").findViewById(R.id.tv_operate)).getText().toString());
        // The returned id is used as a one-based position in the server's logs, so id 1 reads
        // index 0; marking stores is_success as 2.
        assertEquals(2, SERVER.server.matchmaker.logs().get(Integer.parseInt(asked) - 1).get("is_success").getAsInt());
    }
}
