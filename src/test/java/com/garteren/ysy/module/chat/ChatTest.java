/*
 * Exercises chat through the app and the IM together. newUser registers accounts, and login goes
 * through the splash and login screens as on a fresh install, then waits for RongIM to connect.
 * text and call reach the test server over HTTP as another client would. What arrives is read from
 * SERVER.server.chat.messages() and from two renderings: messageTab for the conversation list and
 * shown for a conversation screen. Each login clears the stored login and reconnects the IM, so a
 * test checks the receiving side by logging in as the receiver once the sender is done.
 */
package com.garteren.ysy.module.chat;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.nextController;
import static com.garteren.ysy.Ui.shareToTheOnlyRow;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.EditUserInfoActivity;
import com.garteren.ysy.module.home.AMapLocationActivity2D;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.main.CardDetailTwoActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.matchmaker.MatchUserActivity;
import com.garteren.ysy.module.matchmaker.business.client.UserRecRecordFragment;
import com.garteren.ysy.module.mine.CloseShareActivity;
import com.garteren.ysy.rong.msgtwo.DynamicSendMessage;
import com.garteren.ysy.utils.ShareUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The conversation list of the message tab, sharing a dynamic to a close friend's chat and a profile
 * into a chat, the daily chat quota the sends count toward, the location plugin, and the chat with
 * one's matchmaker.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Phone suffix raised per account, so each newUser call registers a phone not used before in
     * this class; the first ends in 10.
     */
    private static int next = 10;

    /**
     * Every account here shows as "老用户" in the asserts below, so names cannot tell users apart and
     * tests compare uids instead.
     */
    static String newUser() throws Exception {
        String phone = "137000000" + next++;
        Accounts.register(SERVER.server, phone, "abc12345");
        return phone;
    }

    static String uid(String phone) {
        return SERVER.server.user(phone).get("uid").getAsString();
    }

    /** Logs in through the app as on a fresh install and waits for the IM to connect. */
    static HomeActivity login(String phone) {
        // Clearing SPManager drops any stored login, so the splash screen starts a new login and
        // the IM connects anew as this user.
        SPManager.clear();
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = next(login, HomeActivity.class);
        // The login counts as done only once the IM's current user id equals this account's uid.
        await(() -> uid(phone).equals(RongIM.getInstance().getCurrentUserId()));
        return home;
    }

    /** The rows of the message tab's list, each as "name|summary". */
    static String messageTab(HomeActivity home) {
        tab(home, "消息");
        // get() throws if the home screen holds no ConversationListFragment yet.
        ConversationListFragment tab = (ConversationListFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get();
        ListView list = (ListView) tab.getView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter with no recycled view, so rows off screen
            // count too; text1 holds the name and text2 the summary. One chat with one unread text
            // reads "老用户 (1)|周末一起吃饭吗\n"; the bracketed count falls once the chat is read, as a
            // later test shows.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append('|')
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('\n');
        }
        return rows.toString();
    }

    static JsonObject call(Request request) throws Exception {
        // try-with-resources closes the response once its body is read; a body that is not a JSON
        // object throws here.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A text from one user to another, sent as the IM sends one. */
    static JsonObject text(String from, String to, String text) throws Exception {
        // The text is wrapped as {"content": text} and sent as a string field; the sender is named
        // by its rongyun_token, the receiver by uid.
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        return call(new Request.Builder().url(SERVER.server.url() + "rong/send").post(new FormBody.Builder()
                .add("token", SERVER.server.user(from).get("rongyun_token").getAsString()).add("type", "PRIVATE")
                .add("targetId", uid(to)).add("objectName", "RC:TxtMsg").add("content", content.toString())
                .build()).build());
    }

    private static void likeEachOther(String a, String b) {
        // Likes in both directions, stamped with the current time in seconds, so each appears in
        // the other's close-friend list, as the share tests expect.
        SERVER.server.likes(uid(a)).put(uid(b), System.currentTimeMillis() / 1000);
        SERVER.server.likes(uid(b)).put(uid(a), System.currentTimeMillis() / 1000);
    }

    /** Shares a dynamic from the share dialog to the close friend with this nickname. */
    private static CloseShareActivity shareToClose(HomeActivity home, String friend) {
        ShareUtils.shareWithChat(home, "http://m.share.example/h5/trend-detail.html?did=77", "", "今天去爬山了",
                "鱼水缘动态", "1", "老用户", "", "77", "");
        clickText(dialog().getWindow().getDecorView(), "亲密关系");
        CloseShareActivity close = next(home, CloseShareActivity.class);
        RecyclerView list = close.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes its item views in layout, so it is measured and laid out in a 1080
        // by 1920 box before getChildAt is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first row must be the friend; tapping it shares the dynamic.
        assertEquals(friend, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        click(list.getChildAt(0));
        return close;
    }

    @Test
    public void theMessageTabListsTheChatWithTheOtherUsersText() throws Exception {
        String a = newUser();
        String b = newUser();
        JsonObject sent = text(a, b, "周末一起吃饭吗");
        assertEquals(200, sent.get("code").getAsInt());

        HomeActivity home = login(b);
        await(() -> messageTab(home).contains("周末一起吃饭吗"));
        // Exactly one row: the sender's chat, with its text as summary and one unread.
        assertEquals("老用户 (1)|周末一起吃饭吗\n", messageTab(home));
    }

    @Test
    public void aDynamicSharedToACloseFriendArrivesAsItsOwnMessage() throws Exception {
        String a = newUser();
        String b = newUser();
        likeEachOther(a, b);
        HomeActivity home = login(a);
        CloseShareActivity close = shareToClose(home, "老用户");
        await(() -> "分享成功".equals(toast()));
        // A share that was sent shows the success toast and closes the list.
        assertTrue(close.isFinishing());

        HomeActivity other = login(b);
        // The shared dynamic shows in the list by its message type, and the chat's last message
        // carries the dynamic's id and text.
        await(() -> messageTab(other).contains("[YSY:dynamicshare]"));
        List<Message> messages = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, uid(a));
        DynamicSendMessage shared = (DynamicSendMessage) messages.get(messages.size() - 1).getContent();
        assertEquals("77", shared.getD_id());
        assertEquals("今天去爬山了", shared.getMessage());
    }

    @Test
    public void aManWithoutVipMayStartChatsWithThreeUsersADay() throws Exception {
        String a = newUser();
        // Four mutual friends against a quota of three chats a day.
        String[] friends = {newUser(), newUser(), newUser(), newUser()};
        for (String friend : friends) likeEachOther(a, friend);
        HomeActivity home = login(a);
        for (int i = 0; i < 3; i++) {
            String to = uid(friends[i]);
            // The message count before this share, so the share's own message is the one at that
            // index.
            int before = SERVER.server.chat.messages().size();
            // the close list shows every friend under the same nickname, in the order a liked them
            ShareUtils.shareWithChat(home, "http://m.share.example/h5/trend-detail.html?did=77", "", "今天去爬山了",
                    "鱼水缘动态", "1", "老用户", "", "77", "");
            clickText(dialog().getWindow().getDecorView(), "亲密关系");
            CloseShareActivity close = next(home, CloseShareActivity.class);
            RecyclerView list = close.findViewById(R.id.recyclerView);
            // All four friends must be listed; the 4000-tall box lays out the rows up to index 2
            // so they can be tapped.
            await(() -> list.getAdapter().getItemCount() == 4);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            click(list.getChildAt(i));
            // Exactly one new message per share, and it goes to the friend tapped.
            await(() -> SERVER.server.chat.messages().size() == before + 1);
            assertEquals(to, SERVER.server.chat.messages().get(before).get("targetId").getAsString());
        }
        String judge = SERVER.server.url() + "api/ChatControl1211/";
        // With three shares made, a chat with the fourth friend answers 202 here and 400 on the
        // second check, while the first friend, already among the three, still gets 200.
        await(() -> {
            try {
                return call(new Request.Builder().url(judge + "JudgeChatControl?uid=" + uid(a) + "&other_uid=" + uid(friends[3])).build())
                        .get("code").getAsInt() == 202;
            } catch (Exception e) {
                // call throws checked exceptions, which the condition cannot pass on, so they are
                // rethrown as AssertionError and fail the test.
                throw new AssertionError(e);
            }
        });
        assertEquals(400, call(new Request.Builder().url(judge + "JudgeWhetherChatControl?uid=" + uid(a) + "&other_uid=" + uid(friends[3])).build())
                .get("code").getAsInt());
        assertEquals(200, call(new Request.Builder().url(judge + "JudgeChatControl?uid=" + uid(a) + "&other_uid=" + uid(friends[0])).build())
                .get("code").getAsInt());
    }

    @Test
    public void aShareThatCannotBeSentSaysSoAndStaysOnTheList() throws Exception {
        String a = newUser();
        String b = newUser();
        likeEachOther(a, b);
        HomeActivity home = login(a);
        // With the IM disconnected the share cannot be sent.
        RongIM.getInstance().disconnect();
        CloseShareActivity close = shareToClose(home, "老用户");
        await(() -> "分享失败".equals(toast()));
        // A failed share shows its toast and leaves the list open.
        assertFalse(close.isFinishing());
        // Either nothing was sent at all, or the last message went to someone other than b.
        assertTrue(SERVER.server.chat.messages().isEmpty() || !SERVER.server.chat.messages().get(SERVER.server.chat.messages().size() - 1)
                .get("targetId").getAsString().equals(uid(b)));
    }

    /** Taps the message tab's row of this chat and opens the conversation screen it starts. */
    private static ConversationActivity openFromMessageTab(HomeActivity home, int row) {
        return chatFromMessageTab(home, row).get();
    }

    /** The same, with the screen's controller, through which the user leaves it again. */
    private static ActivityController<ConversationActivity> chatFromMessageTab(HomeActivity home, int row) {
        ListView list = (ListView) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get().getView();
        // A click on the row's position with no row view, as the list's item listener receives it.
        list.performItemClick(null, row, row);
        // The started ConversationActivity's controller is returned so a test can later pause,
        // stop and destroy it.
        return nextController(home, ConversationActivity.class);
    }

    /** The lines the conversation screen's message list shows. */
    private static String shown(ConversationActivity chat) {
        ListView list = chat.findViewById(R.id.rc_list);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is a TextView reading "name: text".
            lines.append(((TextView) row).getText()).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void aReplyTypedInTheChatReachesTheOtherUsersListAndChat() throws Exception {
        String a = newUser();
        String b = newUser();
        // b writes first so that a's list has a row to open.
        text(b, a, "在吗");
        HomeActivity home = login(a);
        await(() -> messageTab(home).contains("在吗"));
        ConversationActivity chat = openFromMessageTab(home, 0);
        await(() -> shown(chat).equals("老用户: 在吗\n"));
        type(chat, R.id.rc_edit_text, "你好呀，周末有空吗");
        click(chat.findViewById(R.id.rc_send_toggle));
        // Only the end is compared, since the sender's name comes before the colon.
        await(() -> shown(chat).endsWith(": 你好呀，周末有空吗\n"));
        JsonObject sent = SERVER.server.chat.messages().get(SERVER.server.chat.messages().size() - 1);
        assertEquals(uid(b), sent.get("targetId").getAsString());
        assertEquals("RC:TxtMsg", sent.get("objectName").getAsString());

        HomeActivity other = login(b);
        // b's list shows a's reply as summary with one unread.
        await(() -> messageTab(other).equals("老用户 (1)|你好呀，周末有空吗\n"));
        ConversationActivity otherChat = openFromMessageTab(other, 0);
        await(() -> shown(otherChat).equals("老用户: 在吗\n老用户: 你好呀，周末有空吗\n"));
    }

    @Test
    public void pastTheDailyQuotaAManWithoutVipSeesTheVipBannerInsteadOfTheInputAndItOpensTheVipPage() throws Exception {
        String a = newUser();
        String d = newUser();
        for (int i = 0; i < 3; i++) {
            String other = newUser();
            // Three chats are recorded for a on the server, using up the day's quota before d's
            // text arrives.
            call(new Request.Builder().url(SERVER.server.url() + "api/ChatControl1211/AddChatControl?uid=" + uid(a)
                    + "&other_uid=" + uid(other)).build());
        }
        text(d, a, "在吗");
        HomeActivity home = login(a);
        await(() -> messageTab(home).contains("在吗"));
        ConversationActivity chat = openFromMessageTab(home, 0);
        // Past the quota the chat shows the VIP banner and hides the input area.
        await(() -> chat.findViewById(R.id.tv_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
        click(chat.findViewById(R.id.tv_vip));
        // The banner opens the web page with type "vip".
        assertEquals("vip", next(chat, WebviewH5Activity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void anInvitationToCompleteTheProfileOpensProfileEditing() throws Exception {
        String a = newUser();
        String b = newUser();
        // The invitation's JSON is itself the "content" string of a "YSY:invitemsg" system message
        // to b.
        String invite = "{\"uid\":\"" + uid(a) + "\",\"nickname\":\"老用户\",\"text\":\"邀请你完善资料\",\"type\":3,\"url\":\"\"}";
        JsonObject content = new JsonObject();
        content.addProperty("content", invite);
        SERVER.server.chat.system(uid(b), "YSY:invitemsg", content.toString());
        HomeActivity home = login(b);
        // The row is named "系统消息", and its summary joins the inviter's nickname to the text.
        await(() -> messageTab(home).equals("系统消息 (1)|老用户邀请你完善资料\n"));
        ConversationActivity chat = openFromMessageTab(home, 0);
        // A system chat has no input area.
        assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
        ListView list = chat.findViewById(R.id.rc_list);
        await(() -> list.getAdapter().getCount() == 1);
        // Unlike the list clicks above, this passes the built row view; tapping the invitation
        // opens profile editing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        next(chat, EditUserInfoActivity.class);
    }

    @Test
    public void aChatOpenedFromAProfileCarriesTheTextToTheOtherUser() throws Exception {
        String a = newUser();
        String b = newUser();
        // The home screen is not needed; the IM is now connected as a.
        login(a);
        // The profile is opened directly for b's uid, with an empty picture and a city label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailTwoActivity.class).putExtra("id", uid(b))
                .putExtra("pic", "").putExtra("cityView", "苏州市 姑苏区");
        CardDetailTwoActivity profile = Robolectric.buildActivity(CardDetailTwoActivity.class, intent).setup().get();
        await(() -> "老用户".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        click(profile.findViewById(R.id.btn_chat));
        ConversationActivity chat = next(profile, ConversationActivity.class);
        // The conversation opened from the profile is titled with b's nickname.
        assertEquals("老用户", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        type(chat, R.id.rc_edit_text, "你好，很高兴认识你");
        click(chat.findViewById(R.id.rc_send_toggle));
        await(() -> shown(chat).endsWith(": 你好，很高兴认识你\n"));

        // Logging in as b shows a's text in b's list and chat.
        HomeActivity other = login(b);
        await(() -> messageTab(other).equals("老用户 (1)|你好，很高兴认识你\n"));
        ConversationActivity otherChat = openFromMessageTab(other, 0);
        await(() -> shown(otherChat).equals("老用户: 你好，很高兴认识你\n"));
    }

    @Test
    public void aClientOpensTheChatWithHerMatchmakerUnderTheMatchmakersCard() throws Exception {
        String maker = newUser();
        String client = newUser();
        SERVER.server.matchmaker.makeMatchmaker(uid(maker), "金牌红娘", "十年经验，牵线三百对", 10);
        // The matchmaker adds the client's data, with four small image parts named file0 to file3.
        MultipartBody.Builder add = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uid", uid(maker))
                .addFormDataPart("c_uid", uid(client)).addFormDataPart("name", "林小满").addFormDataPart("is_real", "2")
                .addFormDataPart("attach", "1");
        for (int i = 0; i < 4; i++) {
            add.addFormDataPart("file" + i, i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P'}));
        }
        assertEquals(200, call(new Request.Builder().url(SERVER.server.url() + "api/Experts/MatchmakerAddeCustomerData")
                .post(add.build()).build()).get("code").getAsInt());
        HomeActivity home = login(client);
        tab(home, "我的");
        click(home.findViewById(R.id.tv_matchmaker));
        MatchUserActivity screen = next(home, MatchUserActivity.class);
        // The right button shows the records fragment, found by its class name used as tag.
        click(screen.findViewById(R.id.right_btn));
        View records = screen.getSupportFragmentManager().findFragmentByTag(UserRecRecordFragment.class.getName()).getView();
        // performClick returns true only when a click listener ran, so the tap is repeated until
        // the fragment has its listener and an activity has been started.
        await(() -> records.findViewById(R.id.right_btn).performClick() && shadowOf(screen).peekNextStartedActivity() != null);
        ConversationActivity chat = next(screen, ConversationActivity.class);
        // The card shows the sign given to makeMatchmaker, waited for since it fills after the
        // screen opens.
        await(() -> "金牌红娘".contentEquals(((TextView) chat.findViewById(R.id.tv_sign)).getText()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lay_card).getVisibility());
        assertEquals("老用户", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aLocationSentFromTheChatsPluginReachesTheOtherUser() throws Exception {
        String a = newUser();
        String b = newUser();
        text(b, a, "你在哪");
        HomeActivity home = login(a);
        await(() -> messageTab(home).contains("你在哪"));
        ConversationActivity chat = openFromMessageTab(home, 0);
        click(chat.findViewById(R.id.rc_plugin_toggle));
        // The plugin toggle opens a list dialog, whose first item leads to the location screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AMapLocationActivity2D location = next(chat, AMapLocationActivity2D.class);
        click(location.findViewById(R.id.right_btn));
        // The right button sends the location and closes the screen; the message is RC:LBSMsg,
        // whose content JSON names "苏州市" as poi.
        await(location::isFinishing);
        JsonObject sent = SERVER.server.chat.messages().get(SERVER.server.chat.messages().size() - 1);
        assertEquals(uid(b), sent.get("targetId").getAsString());
        assertEquals("RC:LBSMsg", sent.get("objectName").getAsString());
        assertEquals("苏州市", JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject().get("poi").getAsString());
    }

    @Test
    public void aProfileSharedIntoAChatArrivesAsAUserCard() throws Exception {
        String a = newUser();
        String b = newUser();
        String c = newUser();
        // c writes to a so that a has exactly one chat, the only row the share list can offer.
        text(c, a, "推荐个人给我");
        HomeActivity home = login(a);
        await(() -> messageTab(home).contains("推荐个人给我"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailTwoActivity.class).putExtra("id", uid(b))
                .putExtra("pic", "").putExtra("cityView", "苏州市 姑苏区");
        CardDetailTwoActivity profile = Robolectric.buildActivity(CardDetailTwoActivity.class, intent).setup().get();
        await(() -> "老用户".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        click(profile.findViewById(R.id.rlRight));
        // rlRight opens a popup window, whose share item leads to the chat list.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share));
        ChatListActivity chats = next(profile, ChatListActivity.class);
        JsonObject sent = shareToTheOnlyRow(chats.findViewById(R.id.recyclerView), SERVER.server);
        assertEquals(uid(c), sent.get("targetId").getAsString());
        assertEquals("YSY:usercard", sent.get("objectName").getAsString());
        // The card goes to c and carries b's uid.
        assertEquals(uid(b), JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void aPushLinkReconnectsTheStoredLoginKeepingWhatWasReadOrAsksForALogin() throws Exception {
        String a = newUser();
        String b = newUser();
        text(b, a, "在吗");
        text(b, a, "周末有空吗");
        HomeActivity home = login(a);
        // Two unread texts show as "(2)".
        await(() -> messageTab(home).equals("老用户 (2)|周末有空吗\n"));
        ActivityController<ConversationActivity> chat = chatFromMessageTab(home, 0);
        await(() -> shown(chat.get()).equals("老用户: 在吗\n老用户: 周末有空吗\n"));
        // Showing the chat marks both texts read; then the screen is taken down and the IM
        // disconnected, so b's next text arrives while a is away.
        chat.pause().stop().destroy();
        RongIM.getInstance().disconnect();
        text(b, a, "还在吗");
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.garteren.ysy/conversationlist?isFromPush=true"));
        // The push link reconnects as a from the stored login and lands on the home screen, where
        // only the new text counts as unread.
        HomeActivity again = next(Robolectric.buildActivity(ConversationListActivity.class, push).setup().get(), HomeActivity.class);
        assertEquals(uid(a), RongIM.getInstance().getCurrentUserId());
        await(() -> messageTab(again).equals("老用户 (1)|还在吗\n"));

        // With the stored token replaced by "refused" the link leads to the login screen, and with
        // the store cleared it does too.
        SPManager.get().putString("rongyun_token", "refused");
        next(Robolectric.buildActivity(ConversationListActivity.class, push).setup().get(), LoginActivity.class);
        SPManager.clear();
        next(Robolectric.buildActivity(ConversationListActivity.class, push).setup().get(), LoginActivity.class);
    }

    @Test
    public void aShareToWeChatFindsNoWeChatAndSaysSo() throws Exception {
        HomeActivity home = login(newUser());
        ShareUtils.shareWithChat(home, "http://m.share.example/h5/trend-detail.html?did=77", "", "今天去爬山了",
                "鱼水缘动态", "1", "老用户", "", "77", "");
        // Sharing to "微信" finds no WeChat and ends in the failure toast.
        clickText(dialog().getWindow().getDecorView(), "微信");
        await(() -> "分享失败".equals(toast()));
    }
}
