/*
 * Tests that log users in through the app, create dynamics through the publish screen or the
 * server's HTTP API, and then drive topic pages, detail screens, dialogs and the gift box. Each
 * test checks both what the screens show, through the row-flattening helpers, and what the server
 * recorded. All tests share one server through SERVER and one static phone counter, so each test
 * registers new users. The app stays logged in as whoever logged in last, which is why tests log
 * in again as the author before acting as them. The private helpers wrap recurring steps: opening
 * a topic page, waiting for a feed, opening a detail from a row and opening the gift panel.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;
import static com.garteren.ysy.module.circletwo.Dy.fragment;
import static com.garteren.ysy.module.circletwo.Dy.rows;
import static com.garteren.ysy.module.circletwo.Dy.tapInRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.circle.DyDetailActivity;
import com.garteren.ysy.module.circle.adapter.DongtaiAdapter;
import com.garteren.ysy.module.circle.business.publishdy.PublishDyActivity;
import com.garteren.ysy.module.circletwo.business.AllLikeFragment;
import com.garteren.ysy.module.circletwo.business.AllRewardFragment;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.circletwo.business.DynamicDetailTopicFragment;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.utils.LocationUtils;
import com.luck.picture.lib.PictureSelector;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Publishing a dynamic with a topic and a photo, the topic's feeds, my dynamics, and what another
 * user does with it: like, comment, reward, block.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
    /**
     * The same instance is registered both for the class and for each test; the tests reach the
     * shared server through its server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * A static counter, so every phone handed out during the run is distinct across all tests in
     * this class.
     */
    private static int next = 10;

    private static String phone() {
        // The counter is appended to the fixed prefix, so the first call yields a number ending in
        // 10 and each later call the next integer; the length stays the same until the counter
        // reaches 100.
        return "137000000" + next++;
    }

    private static TopicDetailActivity topicPage(String topic) {
        // The topic name goes in as the "text" extra, and setup takes the activity through create,
        // start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("text", topic);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    /** The list of the topic page's feed (0 new, 1 hot) once it shows rows. */
    private static RecyclerView feed(TopicDetailActivity page, int tab) {
        // The topic fragment's child fragments are indexed by tab, and the cast to
        // DongtaiMainTopicFragment makes a wrong index or fragment type fail here.
        DongtaiMainTopicFragment feed = (DongtaiMainTopicFragment) fragment(page, com.garteren.ysy.module.circletwo.business.TopicDetailFragment.class)
                .getChildFragmentManager().getFragments().get(tab);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // Waits for at least one row, so calling this for a topic with no dynamics never returns.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static DynamicDetailTopicFragment openDetail(Activity from, RecyclerView list, int position) {
        // Laid out first so the view holder at that position exists before the click.
        rows(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
        DyDetailActivity detail = next(from, DyDetailActivity.class);
        DynamicDetailTopicFragment fragment = fragment(detail, DynamicDetailTopicFragment.class);
        // A non-empty nickname is taken as the sign that the detail has loaded from the server.
        await(() -> ((TextView) fragment.getView().findViewById(R.id.tv_nick)).getText().length() > 0);
        return fragment;
    }

    /** The gift panel, once the gifts have come (a tap before does nothing). */
    private static android.app.Dialog openGifts(DynamicDetailTopicFragment detail) {
        // The click sits inside the polled condition, so it is repeated on every poll until a
        // showing dialog appears; a single click made too early would leave the wait with nothing
        // to see.
        await(() -> {
            detail.getView().findViewById(R.id.iv_reward).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return dialog();
    }

    @Test
    public void aDynamicPublishedOnATopicPageShowsInItsNewFeedAndInMyDynamics() throws Exception {
        String uid = Dy.login(SERVER.server, phone());
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.15);
        fix.setLatitude(30.28);
        fix.setCity("杭州市");
        // The location fix is fed to LocationUtils before the publish screen opens, and the
        // screen's location line is then expected to show "杭州市".
        LocationUtils.getInstance().onLocationChanged(fix); // the device's fix
        TopicDetailActivity page = topicPage("周末去哪儿");
        // Tapping rl_bottom on the topic page opens the publish screen with the topic already
        // filled in as "#周末去哪儿".
        click(fragment(page, com.garteren.ysy.module.circletwo.business.TopicDetailFragment.class).getView().findViewById(R.id.rl_bottom));
        PublishDyActivity publish = next(page, PublishDyActivity.class);
        assertEquals("#周末去哪儿", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("杭州市", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());
        type(publish, R.id.et_content, "去爬山");
        // Storage permissions are granted before tapping img_add; the next line expects that tap
        // to have started an activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(publish.findViewById(R.id.img_add));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hill.png");
        // These exact bytes are compared later with the file the server stored for the dynamic's
        // attachment.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picked paths are returned under PictureSelector's result-paths extra, answering the
        // intent the tap started.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths));
        click(publish.findViewById(R.id.right_btn));
        // The publish screen finishing is the sign that the upload is done; only then is the toast
        // read.
        await(publish::isFinishing);
        assertEquals("发布成功", toast());

        RecyclerView newFeed = feed(topicPage("周末去哪儿"), 0);
        // startsWith checks only the first row's texts in view order, and rows is also passed as
        // the message so a failure prints what was shown. In a later test, a like turns the first
        // of the three trailing zeros into 1.
        assertTrue(rows(newFeed), rows(newFeed).startsWith("老用户|刚刚|删除|···|去爬山|#周末去哪儿|杭州市|0|0|0|\n"));

        // The user is new and has published once, so exactly one row is expected.
        RecyclerView list = Dy.myDynamics(1);
        assertTrue(rows(list), rows(list).contains("去爬山|#周末去哪儿|"));
        String url = ((DongtaiAdapter) list.getAdapter()).getData().get(0).getAttach().get(0);
        // The last path segment of the attachment URL is used as the stored file's name on the
        // server.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), SERVER.server.file(url.substring(url.lastIndexOf('/') + 1)));
        // The uid string returned by login is compared with the dynamic's numeric uid, so a
        // dynamic saved under another user fails here.
        assertEquals(Integer.parseInt(uid), ((DongtaiAdapter) list.getAdapter()).getData().get(0).getUid());
        assertEquals("杭州市", ((DongtaiAdapter) list.getAdapter()).getData().get(0).getAddress());
    }

    @Test
    public void anotherUserLikesAndCommentsAndSeesBothInTheDetail() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "今天的晚霞", "晚霞");
        // From here on the app is logged in as the reader, not the author.
        String reader = Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("晚霞");
        DynamicDetailTopicFragment detail = openDetail(page, feed(page, 0), 0);
        android.view.View root = detail.getView();

        click(root.findViewById(R.id.iv_like));
        // The like count is polled because the server's answer arrives after the click.
        await(() -> "1".contentEquals(((TextView) root.findViewById(R.id.tv_like)).getText()));
        RecyclerView likers = root.findViewById(R.id.rl_good);
        assertTrue(likers.isShown());

        click(root.findViewById(R.id.bottom_lay));
        // The comment sheet is read right after the click, with no wait.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.dialog_comment_et)).setText("真好看");
        click(sheet.findViewById(R.id.dialog_comment_bt));
        RecyclerView comments = root.findViewById(R.id.rl_comment);
        await(() -> comments.getAdapter().getItemCount() == 1);
        // The comment row must show both the commenter's name and the comment text, each followed
        // by its "|" separator.
        assertTrue(rows(comments), rows(comments).contains("老用户|") && rows(comments).contains("真好看|刚刚|"));

        // Opened again, the detail shows both as the server keeps them.
        DynamicDetailTopicFragment again = openDetail(page, feed(page, 0), 0);
        // The lookup is scoped to the parent of bottom_lay, so the tv_like read is the one inside
        // that bottom bar.
        android.view.View bottomBar = (android.view.View) again.getView().findViewById(R.id.bottom_lay).getParent();
        assertEquals("1", ((TextView) bottomBar.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("所有评论（1）", ((TextView) again.getView().findViewById(R.id.tv_ping_num)).getText().toString());
        RecyclerView likersAgain = again.getView().findViewById(R.id.rl_good);
        // The first liker in the list must carry the reader's uid.
        assertEquals(reader, String.valueOf(((com.garteren.ysy.module.circletwo.adapter.RoundHeadAdapter) likersAgain.getAdapter()).getData().get(0).getUid()));
    }

    @Test
    public void aRewardOnAnEmptyBalanceLeadsToTheWallet() throws Exception {
        // The reader is never given coins, so any gift costs more than the balance.
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "新买的相机", "摄影");
        String reader = Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("摄影");
        DynamicDetailTopicFragment detail = openDetail(page, feed(page, 0), 0);

        android.app.Dialog gifts = openGifts(detail);
        click(((android.view.ViewGroup) gifts.findViewById(R.id.gift_grid)).getChildAt(0));
        click(gifts.findViewById(R.id.tv_send));
        await(() -> "余额不足".equals(toast()));
        // next checks that the wallet screen is started from the detail's activity after the
        // failed send.
        next(detail.getActivity(), MyWalletActivity.class);
        assertFalse(gifts.isShowing());
        // The failed reward must leave the server-side balance at 0 and the shown reward count at
        // "0".
        assertEquals(0, SERVER.server.coins(reader));
        assertEquals("0", ((TextView) detail.getView().findViewById(R.id.tv_reward)).getText().toString());
    }

    @Test
    public void blockingTheAuthorHidesTheirDynamicsFromTheUsersFeed() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "山顶的风", "登山");
        String other = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, other, "山脚的溪", "登山");
        String reader = Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("登山");
        RecyclerView list = feed(page, 0);
        // The later dynamic "山脚的溪" is shown first. Unlike the author's own row in the first test,
        // this row has no "删除" between "刚刚" and "···".
        assertTrue(rows(list), rows(list).startsWith("老用户|刚刚|···|山脚的溪|"));

        // Row 1 is the author's "山顶的风", and tv_all_ping in its more-dialog blocks that author.
        tapInRow(list, 1, R.id.tv_more);
        click(dialog().findViewById(R.id.tv_all_ping));
        await(() -> "屏蔽成功".equals(toast()));
        // The server keys a user's block list by the blocked uid.
        assertTrue(SERVER.server.pings(reader).containsKey(author));

        // A new topic page loads the feed again from the server, so the block must hold there,
        // while the other user's dynamic stays.
        RecyclerView again = feed(topicPage("登山"), 0);
        assertFalse(rows(again), rows(again).contains("山顶的风"));
        assertTrue(rows(again), rows(again).contains("山脚的溪"));
    }

    @Test
    public void feedRowsAreLikedHiddenAndDeletedAndOpenTheMap() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "湖边散步", "散步");
        Dy.publish(SERVER.server, author, "公园散步", "散步");
        Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("散步");
        RecyclerView list = feed(page, 0);
        // "公园散步" was published later and is shown first, so row 1 is "湖边散步"; the like turns its
        // first count from 0 to 1.
        tapInRow(list, 1, R.id.tv_like);
        await(() -> rows(list).contains("湖边散步|#散步|苏州市|1|0|0|"));
        tapInRow(list, 1, R.id.tv_location);
        Intent map = shadowOf(page).getNextStartedActivity();
        // The latitude sent by Dy.publish, "31.3", reaches the map screen as the "lat" extra.
        assertEquals("31.3", map.getStringExtra("lat"));

        tapInRow(list, 0, R.id.tv_more);
        // tv_ping hides row 0, "公园散步", for this user only: the list shrinks to one row here and on
        // a reloaded page.
        click(dialog().findViewById(R.id.tv_ping));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(feed(topicPage("散步"), 0)).startsWith("老用户|刚刚|···|湖边散步|"));

        // Logs in again as the author by looking up the phone through the uid; the author still
        // sees both dynamics, since the hide applied only to the other user.
        Dy.login(SERVER.server, SERVER.server.userByUid(author).get("phone").getAsString());
        RecyclerView mine = feed(topicPage("散步"), 0);
        assertEquals(2, mine.getAdapter().getItemCount());
        // Row 1 is again "湖边散步", and in the author's own row the tv_delete view can be tapped.
        tapInRow(mine, 1, R.id.tv_delete);
        await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        assertFalse(rows(feed(topicPage("散步"), 0)).contains("湖边散步"));
    }

    @Test
    public void theLikersListNamesEveryoneWhoLikedIt() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        String did = Dy.publish(SERVER.server, author, "求点赞", "点赞");
        java.util.List<String> likers = new ArrayList<>();
        // Each of 15 new users likes the dynamic over HTTP; no app login is needed because the
        // like names its uid directly.
        for (int i = 0; i < 15; i++) {
            String phone = phone();
            com.garteren.ysy.Accounts.register(SERVER.server, phone, "abc12345");
            // Adding at index 0 keeps likers with the most recent liker first, which is the order
            // the full likers list is expected to show.
            likers.add(0, SERVER.server.user(phone).get("uid").getAsString());
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(SERVER.server.url() + "api/DynamicTopic/DynamicLike")
                    .post(new okhttp3.FormBody.Builder().add("d_id", did).add("uid", likers.get(0)).add("type", "1").build()).build()).execute().close();
        }
        // A sixteenth, new user logs in only to view the detail.
        Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("点赞");
        DynamicDetailTopicFragment detail = openDetail(page, feed(page, 0), 0);
        RecyclerView grid = detail.getView().findViewById(R.id.rl_good);
        assertEquals(15, grid.getAdapter().getItemCount());
        rows(grid);
        // Tapping the cell at position 14, the last of the 15, leads to AllLikeFragment in the
        // same activity.
        click(grid.findViewHolderForAdapterPosition(14).itemView);
        AllLikeFragment all = fragment(detail.getActivity(), AllLikeFragment.class);
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 15);
        java.util.List<String> shown = new ArrayList<>();
        for (com.garteren.ysy.module.circle.bean.DyDetailBean.DataBean.GoodlistBean b : ((com.garteren.ysy.module.circletwo.adapter.RoundMarginHeadAdapter) list.getAdapter()).getData()) {
            shown.add(String.valueOf(b.getUid()));
        }
        assertEquals(likers, shown);
    }

    @Test
    public void aRewardIsPaidFromTheBalanceAndShowsInTheRewardersAndTheGiftBox() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "新歌发布", "音乐");
        String reader = Dy.login(SERVER.server, phone());
        // With 25 coins the reader can pay for two sends of the gift used below but not a third,
        // as the steps that follow show.
        SERVER.server.addCoins(reader, 25);
        TopicDetailActivity page = topicPage("音乐");
        DynamicDetailTopicFragment detail = openDetail(page, feed(page, 0), 0);

        android.app.Dialog gifts = openGifts(detail);
        assertEquals("余额：25", ((TextView) gifts.findViewById(R.id.tv_amount)).getText().toString());
        // Worked numbers: the gift at index 1 takes the server balance from 25 to 15, so one unit
        // costs 10.
        click(((android.view.ViewGroup) gifts.findViewById(R.id.gift_grid)).getChildAt(1));
        click(gifts.findViewById(R.id.tv_send));
        RecyclerView rewards = detail.getView().findViewById(R.id.rl_reward);
        await(() -> rewards.getAdapter().getItemCount() == 1);
        assertEquals(15, SERVER.server.coins(reader));
        // The panel stays open after sending, and its balance line updates once the new balance
        // arrives.
        await(() -> "余额：15".contentEquals(((TextView) gifts.findViewById(R.id.tv_amount)).getText()));

        click(detail.getView().findViewById(R.id.img_more));
        RecyclerView all = fragment(detail.getActivity(), AllRewardFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> all.getAdapter().getItemCount() == 1);
        // The rewarders list shows the reader's row with a quantity of "x1" after one send.
        assertTrue(rows(all), rows(all).startsWith("老用户|36|") && rows(all).contains("|x1|"));

        click(gifts.findViewById(R.id.tv_send));
        // Two more sends: the first takes the balance from 15 to 5, the second fails with "余额不足"
        // and opens the wallet, leaving 5.
        click(gifts.findViewById(R.id.tv_send));
        await(() -> "余额不足".equals(toast()));
        assertEquals(MyWalletActivity.class.getName(), shadowOf(detail.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, SERVER.server.coins(reader));

        Dy.login(SERVER.server, SERVER.server.userByUid(author).get("phone").getAsString());
        com.garteren.ysy.module.mine.business.gift.GiftActivity box = Robolectric.buildActivity(com.garteren.ysy.module.mine.business.gift.GiftActivity.class).setup().get();
        androidx.fragment.app.Fragment received = fragment(box, com.garteren.ysy.module.mine.business.gift.MineMyGiftFragment.class)
                .getChildFragmentManager().getFragments().get(0);
        // The author's box counts the two successful sends: 2 × 10 = 20, shown as one row "棒棒糖"
        // with "x2".
        await(() -> "未兑换总价值：20桃花币".contentEquals(((TextView) received.getView().findViewById(R.id.tv_sum)).getText()));
        assertEquals("棒棒糖|x2|\n", rows(received.getView().findViewById(R.id.recyclerView)));
    }

    /**
     * Fills in and sends whatever dialog is the latest, so it must be called right after the step
     * that opens the comment sheet.
     */
    private static void write(String text) {
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        click(sheet.findViewById(R.id.dialog_comment_bt));
    }

    @Test
    public void aCommentIsRepliedToLikedAndItsThreadRepliedInAndCleared() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        Dy.publish(SERVER.server, author, "周末烧烤", "烧烤");
        Dy.login(SERVER.server, phone());
        TopicDetailActivity page = topicPage("烧烤");
        DynamicDetailTopicFragment detail = openDetail(page, feed(page, 0), 0);
        click(detail.getView().findViewById(R.id.bottom_lay));
        write("算我一个");
        RecyclerView comments = detail.getView().findViewById(R.id.rl_comment);
        await(() -> comments.getAdapter().getItemCount() == 1);

        rows(comments);
        click(comments.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a comment opens a menu dialog; tv_comment_com opens the sheet that write then
        // fills as a reply.
        click(dialog().findViewById(R.id.tv_comment_com));
        write("我带饮料");
        // The reply shows inside the comment's row, with its own count "0" after it.
        await(() -> rows(comments).contains("老用户|我带饮料|0|"));
        tapInRow(comments, 0, R.id.tv_like);
        // The comment's like count is read from the adapter data rather than from the screen.
        await(() -> ((com.garteren.ysy.module.circletwo.adapter.DyParentAdapter) comments.getAdapter()).getData().get(0).getGood() == 1);

        // The replies are a RecyclerView nested inside the comment's row and must be laid out
        // before their holders can be found.
        RecyclerView replies = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_child);
        rows(replies);
        click(replies.findViewHolderForAdapterPosition(0).itemView);
        com.garteren.ysy.module.circletwo.business.AllCommentDyFragment thread =
                fragment(detail.getActivity(), com.garteren.ysy.module.circletwo.business.AllCommentDyFragment.class);
        RecyclerView all = thread.getView().findViewById(R.id.rl_child);
        await(() -> all.getAdapter().getItemCount() == 1);
        // The thread screen's header must show the parent comment, "算我一个".
        assertEquals("算我一个", ((TextView) thread.getView().findViewById(R.id.tv_content)).getText().toString());

        rows(all);
        click(all.findViewHolderForAdapterPosition(0).itemView);
        click(dialog().findViewById(R.id.tv_comment_com));
        write("还有冰块");
        await(() -> all.getAdapter().getItemCount() == 2);
        // The new reply is shown first in the thread, naming the user it answers.
        assertTrue(rows(all), rows(all).startsWith("老用户|回复|老用户|还有冰块|"));

        // Row 0 is now the newest reply; deleting it leaves only the first reply.
        click(all.findViewHolderForAdapterPosition(0).itemView);
        click(dialog().findViewById(R.id.tv_delete_com));
        await(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
    }

    @Test
    public void theAuthorSeesTheLikesAndCommentsInTheNotifications() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        String did = Dy.publish(SERVER.server, author, "第一次下厨", "美食");
        String reader = Dy.login(SERVER.server, phone());
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        // The like and the comment are sent over HTTP as the reader, then the author logs in to
        // read the notifications.
        client.newCall(new okhttp3.Request.Builder().url(SERVER.server.url() + "api/DynamicTopic/DynamicLike").post(new okhttp3.FormBody.Builder()
                .add("d_id", did).add("uid", reader).add("type", "1").build()).build()).execute().close();
        client.newCall(new okhttp3.Request.Builder().url(SERVER.server.url() + "api/DynamicTopic/insertDynamicComment").post(new okhttp3.FormBody.Builder()
                .add("d_id", did).add("uid", reader).add("text", "看着好吃").build()).build()).execute().close();

        Dy.login(SERVER.server, SERVER.server.userByUid(author).get("phone").getAsString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我的");
        await(() -> home.findViewById(R.id.tv_msg) != null && home.findViewById(R.id.tv_msg).isShown());
        click(home.findViewById(R.id.tv_msg));
        MsgTwoActivity messages = next(home, MsgTwoActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The first tab lists only the like notification.
        assertEquals("老用户|点赞了你的动态|刚刚|\n", rows(list));

        // Clicks the second child of the first child of tl_9. The list then gets a PingMsgAdapter,
        // so the wait checks both the adapter type and the count.
        click(((android.view.ViewGroup) ((android.view.ViewGroup) messages.findViewById(R.id.tl_9)).getChildAt(0)).getChildAt(1));
        await(() -> list.getAdapter() instanceof com.garteren.ysy.module.circletwo.adapter.PingMsgAdapter && list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list), rows(list).startsWith("老用户|评论了你的动态|看着好吃|"));
    }

    @Test
    public void theSentTabListsTheGiftsGivenAndItsRecordNamesTheReceiver() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        String did = Dy.publish(SERVER.server, author, "晚霞", "摄影");
        String reader = Dy.login(SERVER.server, phone());
        SERVER.server.addCoins(reader, 20);
        // A direct reward over HTTP: gift id "2", two units, paid from the 20 coins just added.
        // The reader stays logged in, so the gift box opened below is the giver's.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(SERVER.server.url() + "api/DynamicTopic/DynamicReward").post(new okhttp3.FormBody.Builder()
                .add("t_id", did).add("uid", reader).add("g_id", "2").add("g_nums", "2").build()).build()).execute().close();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我的");
        await(() -> home.findViewById(R.id.tv_gift) != null && home.findViewById(R.id.tv_gift).isShown());
        click(home.findViewById(R.id.tv_gift));
        com.garteren.ysy.module.mine.business.gift.GiftActivity box = next(home, com.garteren.ysy.module.mine.business.gift.GiftActivity.class);
        androidx.fragment.app.Fragment gifts = fragment(box, com.garteren.ysy.module.mine.business.gift.MineMyGiftFragment.class);
        click(((android.view.ViewGroup) ((android.view.ViewGroup) gifts.getView().findViewById(R.id.tl_9)).getChildAt(0)).getChildAt(1));
        // Fragment index 1 is the sent tab that the click above switched to.
        androidx.fragment.app.Fragment sent = gifts.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = sent.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("棒棒糖|x2|\n", rows(list));
        // The unexchanged-total line is hidden on the sent tab.
        assertFalse(sent.getView().findViewById(R.id.tv_sum).isShown());

        click(sent.getView().findViewById(R.id.lay_bottom));
        RecyclerView record = fragment(box, com.garteren.ysy.module.mine.business.gift.GiftRecordFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> record.getAdapter().getItemCount() == 1);
        // Tapping lay_bottom opens the record, whose row names the receiver first and ends with
        // the gift and its count.
        assertTrue(rows(record), rows(record).startsWith("送给 老用户|") && rows(record).endsWith("|棒棒糖 x2|\n"));
    }
}
