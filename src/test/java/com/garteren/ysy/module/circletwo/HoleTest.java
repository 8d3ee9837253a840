/*
 * Robolectric tests that drive the tree-hole screens against the server held by the rule, checking
 * both what the screens show and what the server stored. Each test sets up users and posts, either
 * through the publish screen or directly through HoleTab's server calls. It then taps through the
 * tab's list, the detail, the comment sheets, the drafts and the menus, and finally reads the
 * results back from the server or from the local LitePal store. The Ui helpers do the waiting and
 * tapping, HoleTab opens the tab for a phone and finds rows by their text, and amr builds the
 * voice bytes a recording is replaced with. Each test uses its own phone numbers, so the accounts
 * of one test do not meet those of another on the shared server.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circletwo.adapter.HoleListAdapter;
import com.garteren.ysy.module.circletwo.bean.HoleDraft;
import com.garteren.ysy.module.circletwo.bean.HoleList2Bean;
import com.garteren.ysy.module.mine.MyHoleActivity;
import com.garteren.ysy.utils.Utils;

import com.google.gson.JsonObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.litepal.LitePal;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The tree-hole tab: publishing text and voice posts, drafts, reading a post with its comments,
 * the bounty, and my posts.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleTest {
    /**
     * The same instance serves as the class rule and as the per-test rule, so JUnit applies it
     * around the whole class and again around every test; SERVER.server is the server all requests
     * reach.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** An AMR-NB recording of this many seconds (50 frames a second). */
    static byte[] amr(int seconds) {
        // The size is 6 header bytes plus 32 bytes per frame at 50 frames a second; amr(3), for
        // example, is 6 + 3*50*32 = 4806 bytes, or 150 frames.
        byte[] b = new byte[6 + seconds * 50 * 32];
        // The six header characters are ASCII, so whichever platform charset getBytes uses, they
        // become exactly six bytes.
        System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
        // Only the first byte of each 32-byte frame is set, always to the same value, and the rest
        // stays zero, so two calls differ only in length.
        for (int i = 6; i < b.length; i += 32) b[i] = 0x3C;
        return b;
    }

    /**
     * The edit button is found from the list's root view rather than inside the list, and the
     * publish screen is expected to be started by the home activity, not by the list.
     */
    private static PublishHoleTwoActivity openPublish(HoleTab tab) {
        View button = tab.list.getRootView().findViewById(R.id.tv_edit);
        click(button);
        return next(tab.home, PublishHoleTwoActivity.class);
    }

    @Test
    public void aTextPostAndAVoicePostAreBothListed() throws Exception {
        // HoleTab.open starts the app for this phone and shows the tree-hole tab, whose list and
        // home activity the test then works through.
        HoleTab tab = HoleTab.open(SERVER.server, "13800001001");
        PublishHoleTwoActivity text = openPublish(tab);
        type(text, R.id.et_title, "第一个树洞");
        type(text, R.id.et_content, "今天心情不错");
        click(text.findViewById(R.id.btn_publish));
        // Publishing replies asynchronously, so the test waits for the screen to finish before
        // reading the toast that the reply raised.
        await(text::isFinishing);
        assertEquals("发布成功", toast());

        PublishHoleTwoActivity voice = openPublish(tab);
        type(voice, R.id.et_title, "一段语音");
        // The permission is granted before the talk button is pressed, so that recording can begin
        // on ACTION_DOWN.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = voice.findViewById(R.id.btn_talk);
        // Holding the button down while the main looper's clock advances three seconds plays the
        // user holding it down to speak.
        HoleTab.touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        byte[] recorded = amr(3);
        // The recorder's file under ysy/voice is overwritten with known bytes before the button is
        // released, so the upload can later be compared byte for byte with what the server stored.
        Files.write(new File(Utils.getPath(voice, "ysy/voice"), "hole.amr").toPath(), recorded);
        HoleTab.touch(talk, MotionEvent.ACTION_UP);
        // The voice label is expected to give the three seconds held.
        assertEquals("语音 3s（点按删除）", ((TextView) voice.findViewById(R.id.tv_voice)).getText().toString());
        click(voice.findViewById(R.id.btn_publish));
        await(voice::isFinishing);

        // HoleTab.row waits until a row showing this text is in the list and returns its view.
        View voiceRow = HoleTab.row(tab.list, "一段语音");
        // HoleTab.rows joins the texts with a trailing "|", so contains("3s|") matches a view
        // whose text ends in 3s; the whole dump becomes the failure message.
        assertTrue(HoleTab.rows(tab.list), HoleTab.rows(tab.list).contains("3s|"));
        HoleTab.row(tab.list, "第一个树洞");
        assertTrue(HoleTab.rows(tab.list), HoleTab.rows(tab.list).contains("今天心情不错|"));
        // The voice post, published last, is expected at index 0 of the adapter's data, and the
        // server file is looked up by the part of its URL after the last slash.
        String url = ((HoleListAdapter) tab.list.getAdapter()).getData().get(0).getVoice();
        assertArrayEquals(recorded, SERVER.server.file(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(voiceRow.findViewById(R.id.lay_voice).isShown());

        // Playing the voice from the list, to its end; and a like from the list.
        HoleList2Bean.DataBean voiceItem = ((HoleListAdapter) tab.list.getAdapter()).getData().get(0);
        // Robolectric's media player plays only data sources that were registered beforehand; here
        // 3000 ms matches the three-second recording and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Tapping the voice area in the row starts playback at once, which sets the item's play
        // flag.
        click(voiceRow.findViewById(R.id.lay_voice));
        assertTrue(voiceItem.isPlay());
        // Advancing four seconds, past the 3000 ms length, lets the player complete, and the play
        // flag is expected to clear after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> !voiceItem.isPlay());
        // The row is looked up again on every poll rather than reusing voiceRow, because the like
        // may rebind the list and replace the row's view.
        click(HoleTab.row(tab.list, "一段语音").findViewById(R.id.tv_like));
        await(() -> "1".contentEquals(((TextView) HoleTab.row(tab.list, "一段语音").findViewById(R.id.tv_like)).getText()));
    }

    @Test
    public void anotherUserLikesAndCommentsAndTheOwnerReplies() throws Exception {
        // The owner and the post are created directly on the server, so the only screens this test
        // uses are the reader's and the owner's.
        Accounts.register(SERVER.server, "13800001011", "abc12345");
        String owner = SERVER.server.user("13800001011").get("uid").getAsString();
        int tid = HoleTab.publish(SERVER.server, owner, "求安慰", "失恋了", 0);

        HoleTab reader = HoleTab.open(SERVER.server, "13800001012");
        click(HoleTab.row(reader.list, "求安慰"));
        HoleDetailActivity detail = next(reader.home, HoleDetailActivity.class);
        TextView like = detail.findViewById(R.id.tv_like);
        // Waiting for a count of 0 first makes sure the detail has loaded, so the like is not
        // tapped before the post's data arrives.
        await(() -> "0".contentEquals(like.getText()));
        click(like);
        await(() -> "1".contentEquals(like.getText()));
        click(detail.findViewById(R.id.tv_say_something));
        // Tapping the prompt opens the comment sheet, and dialog() asserts that it is the latest
        // dialog and is showing.
        Dialog sheet = dialog();
        ((TextView) sheet.findViewById(R.id.dialog_comment_et)).setText("抱抱你");
        click(sheet.findViewById(R.id.dialog_comment_bt));
        HoleTab.row(detail.findViewById(R.id.rl_comment), "抱抱你");

        // The owner opens the tab in a new session of the app, so the reply is written as the
        // post's owner.
        HoleTab mine = HoleTab.open(SERVER.server, "13800001011");
        click(HoleTab.row(mine.list, "求安慰"));
        HoleDetailActivity own = next(mine.home, HoleDetailActivity.class);
        RecyclerView comments = own.findViewById(R.id.rl_comment);
        // Tapping a comment opens a dialog of actions, and clickText then taps the one with the
        // reply text in that dialog's window.
        click(HoleTab.row(comments, "抱抱你"));
        clickText(dialog().getWindow().getDecorView(), "回复");
        Dialog reply = dialog();
        ((TextView) reply.findViewById(R.id.dialog_comment_et)).setText("谢谢你");
        click(reply.findViewById(R.id.dialog_comment_bt));
        HoleTab.row(comments, "谢谢你");

        // Reading the comment list as the owner shows that the reader's comment was stored under
        // the reader's uid and that the reply is its first sub-comment.
        JsonObject stored = HoleTab.call(SERVER.server, "HomePage/getTreeHoleDetailsCommentList", new FormBody.Builder()
                .add("uid", owner).add("t_id", String.valueOf(tid)).add("page", "1").build())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(reader.uid, stored.get("uid").getAsString());
        assertEquals("谢谢你", stored.getAsJsonArray("comment_sub").get(0).getAsJsonObject().get("text").getAsString());
        // The reader's like is kept on the server as an is_good of 1 on the post, as the reader's
        // copy of the list shows.
        assertEquals(1, HoleTab.call(SERVER.server, "HomePage/getTreeHoleList", new FormBody.Builder().add("uid", reader.uid)
                .add("page", "1").build()).getAsJsonArray("data").get(0).getAsJsonObject().get("is_good").getAsInt());
    }

    @Test
    public void theOwnerAwardsTheBountyToACommentOnceAndTheLabelTurnsToPaid() throws Exception {
        Accounts.register(SERVER.server, "13800001021", "abc12345");
        Accounts.register(SERVER.server, "13800001022", "abc12345");
        Accounts.register(SERVER.server, "13800001023", "abc12345");
        String owner = SERVER.server.user("13800001021").get("uid").getAsString();
        String first = SERVER.server.user("13800001022").get("uid").getAsString();
        String second = SERVER.server.user("13800001023").get("uid").getAsString();
        // The owner gets exactly the 30 coins the bounty costs, so the balance of 0 checked after
        // publishing shows the whole bounty was taken.
        SERVER.server.addCoins(owner, 30);
        HoleTab tab = HoleTab.open(SERVER.server, "13800001021");
        PublishHoleTwoActivity publish = openPublish(tab);
        type(publish, R.id.et_title, "悬赏：周末去哪玩");
        type(publish, R.id.et_content, "求推荐");
        type(publish, R.id.et_money, "30");
        click(publish.findViewById(R.id.btn_publish));
        await(publish::isFinishing);
        assertEquals(0, SERVER.server.coins(owner));
        HoleTab.row(tab.list, "悬赏：周末去哪玩");
        // The new post's id comes from the first item of the adapter's data, where the post just
        // published is expected.
        int tid = ((HoleListAdapter) tab.list.getAdapter()).getData().get(0).getT_id();
        // The two comments are posted directly as the other two users, so they are on the server
        // before the owner opens the detail.
        comment(first, tid, "去爬山吧");
        comment(second, tid, "去看电影");

        click(HoleTab.row(tab.list, "悬赏：周末去哪玩"));
        HoleDetailActivity detail = next(tab.home, HoleDetailActivity.class);
        TextView money = detail.findViewById(R.id.tv_money);
        // The bounty label at first reads the 30 coins and the unpaid state.
        await(() -> "本文赏金30桃花币 未发放".contentEquals(money.getText()));
        RecyclerView comments = detail.findViewById(R.id.rl_comment);
        click(HoleTab.row(comments, "去爬山吧"));
        clickText(dialog().getWindow().getDecorView(), "发放赏金");
        // The reward mark on the first comment's row shows that the award went through, and the
        // commenter's balance must have risen by the full 30.
        await(() -> HoleTab.row(comments, "去爬山吧").findViewById(R.id.img_reward).isShown());
        assertEquals(30, SERVER.server.coins(first));

        // A second award on the same post is refused with a toast, and the second commenter's
        // balance stays at 0.
        click(HoleTab.row(comments, "去看电影"));
        clickText(dialog().getWindow().getDecorView(), "发放赏金");
        await(() -> "赏金已发放".equals(toast()));
        assertEquals(0, SERVER.server.coins(second));

        // Closing the detail and opening the post again shows the paid state as the server now
        // reports it, not only as the open screen had updated it.
        detail.finish();
        click(HoleTab.row(tab.list, "悬赏：周末去哪玩"));
        HoleDetailActivity again = next(tab.home, HoleDetailActivity.class);
        TextView label = again.findViewById(R.id.tv_money);
        await(() -> "本文赏金30桃花币 已发放".contentEquals(label.getText()));
    }

    /**
     * Posts a plain, non-anonymous, visible comment as uid, straight to the server, the way the
     * app's comment form would.
     */
    private static void comment(String uid, int tid, String text) throws Exception {
        HoleTab.call(SERVER.server, "HomePage/insertTreeHoleComment", new FormBody.Builder().add("uid", uid)
                .add("t_id", String.valueOf(tid)).add("is_anonymous", "0").add("text", text).add("is_hide", "0").build());
    }

    @Test
    public void aDraftSavedWhilePublishingIsListedAndPublishedFromTheDrafts() throws Exception {
        HoleTab tab = HoleTab.open(SERVER.server, "13800001031");
        PublishHoleTwoActivity publish = openPublish(tab);
        type(publish, R.id.et_title, "草稿标题");
        type(publish, R.id.et_content, "还没想好");
        click(publish.findViewById(R.id.btn_save));
        // Saving the draft is expected to be immediate: the toast and the finishing screen are
        // checked without waiting.
        assertEquals("已存入草稿箱", toast());
        assertTrue(publish.isFinishing());

        PublishHoleTwoActivity again = openPublish(tab);
        // The publish screen's right button leads to the draft list, and choosing a draft opens a
        // new publish screen filled from it.
        click(again.findViewById(R.id.right_btn));
        DraftActivity drafts = next(again, DraftActivity.class);
        click(HoleTab.row(drafts.findViewById(R.id.rl_draft), "草稿标题"));
        PublishHoleTwoActivity fromDraft = next(drafts, PublishHoleTwoActivity.class);
        assertEquals("还没想好", ((TextView) fromDraft.findViewById(R.id.et_content)).getText().toString());
        click(fromDraft.findViewById(R.id.btn_publish));
        await(fromDraft::isFinishing);

        HoleTab.row(tab.list, "还没想好");
        // After publishing, the draft is gone from the local LitePal store, and this is checked by
        // the user's uid.
        assertTrue(LitePal.where("uid = ?", tab.uid).find(HoleDraft.class).isEmpty());
    }

    @Test
    public void myPostsListOnlyTheUsersOwn() throws Exception {
        Accounts.register(SERVER.server, "13800001041", "abc12345");
        Accounts.register(SERVER.server, "13800001042", "abc12345");
        HoleTab.publish(SERVER.server, SERVER.server.user("13800001041").get("uid").getAsString(), "别人的树洞", "不是我的", 0);
        HoleTab.publish(SERVER.server, SERVER.server.user("13800001042").get("uid").getAsString(), "自己的心事", "是我的", 0);
        HoleTab tab = HoleTab.open(SERVER.server, "13800001042");
        // The tab also lists the other user's post, which shows the general list mixes authors;
        // the my-posts screen below must not.
        HoleTab.row(tab.list, "别人的树洞");

        clickText(tab.home.getWindow().getDecorView(), "我的");
        clickText(tab.home.getWindow().getDecorView(), "我的树洞");
        MyHoleActivity mine = next(tab.home, MyHoleActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        HoleTab.row(list, "自己的心事");
        // getChildCount counts only the rows laid out, which is enough here because a single post
        // is expected.
        assertEquals(HoleTab.rows(list), 1, list.getChildCount());
    }

    @Test
    public void aBountyBeyondTheBalanceIsRefusedAndNothingIsPublished() throws Exception {
        // This user is given no coins, so even a bounty of 5 is above the balance.
        HoleTab tab = HoleTab.open(SERVER.server, "13800001051");
        PublishHoleTwoActivity publish = openPublish(tab);
        type(publish, R.id.et_title, "没钱的悬赏");
        type(publish, R.id.et_content, "试试");
        type(publish, R.id.et_money, "5");
        click(publish.findViewById(R.id.btn_publish));
        await(() -> "余额不足".equals(toast()));
        // The publish screen stays open after the refusal, and the server then lists no posts for
        // the user.
        assertTrue(!publish.isFinishing());
        assertEquals(0, HoleTab.call(SERVER.server, "HomePage/PersonalTreeHole_two", new FormBody.Builder()
                .add("uid", tab.uid).add("page", "1").build()).getAsJsonArray("data").size());
    }

    @Test
    public void aVoiceCommentRecordedOnAVoicePostIsListed() throws Exception {
        Accounts.register(SERVER.server, "13800001061", "abc12345");
        String owner = SERVER.server.user("13800001061").get("uid").getAsString();
        // Publishes a voice post directly as a multipart form, with a two-second recording as
        // file0.
        HoleTab.call(SERVER.server, "HomePage/InsertTreeHole", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", owner).addFormDataPart("title", "听我说").addFormDataPart("type", "2")
                .addFormDataPart("file0", "hole.amr", RequestBody.create(MediaType.parse("application/octet-stream"), amr(2)))
                .build());
        HoleTab reader = HoleTab.open(SERVER.server, "13800001062");
        View post = HoleTab.row(reader.list, "听我说");
        int tid = ((HoleListAdapter) reader.list.getAdapter()).getData().get(0).getT_id();
        // The owner's own four-second voice comment is posted before the reader opens the post, so
        // the comment list has a row when the detail loads.
        HoleTab.call(SERVER.server, "HomePage/insertTreeHoleComment", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", owner).addFormDataPart("t_id", String.valueOf(tid))
                .addFormDataPart("file0", "own.amr", RequestBody.create(MediaType.parse("application/octet-stream"), amr(4)))
                .build());
        click(post);
        HoleVoiceDetailActivity detail = next(reader.home, HoleVoiceDetailActivity.class);
        // The post's two-second length shown in the detail means the detail has loaded.
        await(() -> "2s".contentEquals(((TextView) detail.findViewById(R.id.tv_time)).getText()));
        // the reader records once the comments have come, as she sees the owner's
        HoleTab.row(detail.findViewById(R.id.rc_voice), "4s");

        // The recording follows the same steps as publishing: grant the permission, press, advance
        // the clock three seconds, overwrite the file, release.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A device's window tells every view it shows on its first drawing, hidden ones too (the
        // recording clock runs only then); Robolectric's does not reach views under a gone parent.
        detail.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View talk = detail.findViewById(R.id.btn_talk);
        HoleTab.touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        byte[] recorded = amr(3);
        Files.write(new File(Utils.getPath(detail, "ysy/voice"), "test.amr").toPath(), recorded);
        HoleTab.touch(talk, MotionEvent.ACTION_UP);
        // The reader's new comment appears as a row of three seconds next to the owner's row of
        // four, and the success toast follows the upload.
        HoleTab.row(detail.findViewById(R.id.rc_voice), "3s");
        assertEquals("评论成功", toast());

        // The first stored comment is expected to be the reader's newer one, ahead of the owner's,
        // and its file must hold exactly the recorded bytes.
        JsonObject stored = HoleTab.call(SERVER.server, "HomePage/getTreeHoleDetailsCommentList", new FormBody.Builder()
                .add("uid", owner).add("t_id", String.valueOf(tid)).add("page", "1").build()).getAsJsonArray("data").get(0).getAsJsonObject();
        String url = stored.get("voice").getAsString();
        assertEquals(reader.uid, stored.get("uid").getAsString());
        assertArrayEquals(recorded, SERVER.server.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void aReaderReportsAnotherUsersPostFromItsMenu() throws Exception {
        Accounts.register(SERVER.server, "13800001071", "abc12345");
        int tid = HoleTab.publish(SERVER.server, SERVER.server.user("13800001071").get("uid").getAsString(), "有点过分", "广告", 0);
        HoleTab reader = HoleTab.open(SERVER.server, "13800001072");
        click(HoleTab.row(reader.list, "有点过分"));
        HoleDetailActivity detail = next(reader.home, HoleDetailActivity.class);
        await(() -> "0".contentEquals(((TextView) detail.findViewById(R.id.tv_like)).getText()));
        // The right button opens a popup menu, and Robolectric's latest popup window gives its
        // content view.
        click(detail.findViewById(R.id.right_btn));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A reader who is not the post's owner gets no delete entry in the menu.
        assertNull(menu.findViewById(R.id.tv_delete));
        click(menu.findViewById(R.id.tv_report));
        ReportActivity report = next(detail, ReportActivity.class);
        // The report screen receives the module value and, as p_id, the post's id from the
        // starting intent.
        assertEquals("2", report.getIntent().getStringExtra("module"));
        assertEquals(String.valueOf(tid), report.getIntent().getStringExtra("p_id"));
    }

    @Test
    public void aPostOpenedWithoutNetworkShowsTheErrorView() throws Exception {
        Accounts.register(SERVER.server, "13800001101", "abc12345");
        HoleTab.publish(SERVER.server, SERVER.server.user("13800001101").get("uid").getAsString(), "断网了", "看不到", 0);
        HoleTab reader = HoleTab.open(SERVER.server, "13800001102");
        // The row is found while the server is still reachable; only opening the detail happens
        // offline.
        View row = HoleTab.row(reader.list, "断网了");
        // Ui.offline points the app at a port that is already closed and restores the server's
        // address afterwards, even if the steps fail.
        com.garteren.ysy.Ui.offline(() -> {
            click(row);
            HoleDetailActivity detail = next(reader.home, HoleDetailActivity.class);
            // Once the failed request is handled, a view with the error status id is expected to
            // exist in the detail's tree.
            await(() -> detail.findViewById(R.id.status_error) != null);
            return detail;
        });
    }

    @Test
    public void aCommentTheOwnerFoldsIsHiddenFromOtherReaders() throws Exception {
        Accounts.register(SERVER.server, "13800001081", "abc12345");
        Accounts.register(SERVER.server, "13800001082", "abc12345");
        int tid = HoleTab.publish(SERVER.server, SERVER.server.user("13800001081").get("uid").getAsString(), "折叠试试", "说吧", 0);
        comment(SERVER.server.user("13800001082").get("uid").getAsString(), tid, "不该说的话");
        HoleTab owner = HoleTab.open(SERVER.server, "13800001081");
        click(HoleTab.row(owner.list, "折叠试试"));
        HoleDetailActivity own = next(owner.home, HoleDetailActivity.class);
        click(HoleTab.row(own.findViewById(R.id.rl_comment), "不该说的话"));
        // Folding is chosen from the actions dialog of the comment's row, after which the owner
        // sees the comment replaced by the owner's fold notice.
        clickText(dialog().getWindow().getDecorView(), "折叠评论");
        HoleTab.row(own.findViewById(R.id.rl_comment), "【该评论已被你折叠】");

        HoleTab reader = HoleTab.open(SERVER.server, "13800001082");
        click(HoleTab.row(reader.list, "折叠试试"));
        HoleDetailActivity other = next(reader.home, HoleDetailActivity.class);
        RecyclerView comments = other.findViewById(R.id.rl_comment);
        // Another reader sees a different fold notice, and the comment's own text is in none of
        // the rows.
        HoleTab.row(comments, "【该评论已被楼主折叠】");
        assertFalse(HoleTab.rows(comments), HoleTab.rows(comments).contains("不该说的话|"));
    }

    @Test
    public void theOwnerAppendsToThePostAndDeletesIt() throws Exception {
        Accounts.register(SERVER.server, "13800001091", "abc12345");
        HoleTab.publish(SERVER.server, SERVER.server.user("13800001091").get("uid").getAsString(), "后来呢", "先说一半", 0);
        HoleTab owner = HoleTab.open(SERVER.server, "13800001091");
        click(HoleTab.row(owner.list, "后来呢"));
        HoleDetailActivity detail = next(owner.home, HoleDetailActivity.class);
        // The append entry is shown only once the detail has loaded for the post's owner, so the
        // test waits for it before tapping.
        await(() -> detail.findViewById(R.id.tv_append).isShown());
        click(detail.findViewById(R.id.tv_append));
        Dialog append = dialog();
        ((TextView) append.findViewById(R.id.dialog_comment_et)).setText("另一半是这样的");
        // The append dialog confirms with its own sure button, not the comment sheet's send
        // button.
        click(append.findViewById(R.id.tv_sure));
        // The append list's text, with every "|\n" separator removed, must equal the append prefix
        // followed by the typed text, so only this one row is allowed.
        await(() -> "二更内容：另一半是这样的".equals(HoleTab.rows(detail.findViewById(R.id.rl_append)).replace("|\n", "")));

        click(detail.findViewById(R.id.right_btn));
        // Delete is taken from the same right-button popup that a reader sees without it.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        await(detail::isFinishing);
        assertEquals("删除成功", toast());
        // After the screen closes, the list on the tab is expected to drop the post's row.
        await(() -> !HoleTab.rows(owner.list).contains("后来呢|"));
    }
}
