/*
 * Robolectric tests that register users on a test server held by SERVER, log a man in, open
 * another user's CardDetailTwoActivity and drive its controls. Each test then checks both the text
 * the screen shows and the state the server recorded: intimacy, coins, gifts, invites, block
 * lists, reports. Every test registers fresh users under its own nicknames, so tests do not read
 * each other's users even though they share one server rule. Helpers at the top build users and
 * search dialogs and the popup menu for text.
 */
package com.garteren.ysy.module.home.business.main;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.nextController;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.BuyVipActivity;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.chat.ChatListActivity;
import com.garteren.ysy.module.chat.ConversationActivity;
import com.garteren.ysy.module.circle.ReportActivity;
import com.google.gson.JsonObject;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's profile (CardDetailTwoActivity) opened as a home card opens it: what it shows and
 * what each of its actions stores on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTwoActivityTest {
    /**
     * The same instance is both a class rule and a per-test rule, so it wraps the whole class and
     * also each test; JUnit requires such a field to be public and static.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Gender "2" and a 1996-06-06 birth date are why profiles show "95后" and Gemini ("双子座"). The
     * final true contrasts with the false used for the viewer who gets the upload-avatar prompt.
     */
    private static String woman(String nickname) throws Exception {
        return Profiles.register(SERVER.server, nickname, "2", "1996-06-06", true);
    }

    /** A man without VIP, logged in. */
    private static String loggedInMan() throws Exception {
        // Gender "1" and a true final argument give a viewer who is not asked for an avatar;
        // nothing here grants VIP, which the chat-limit and member-only tests rely on.
        String me = Profiles.register(SERVER.server, "阿强", "1", "1990-01-01", true);
        Profiles.login(SERVER.server, me);
        return me;
    }

    /**
     * Null-safe: false when no dialog was ever shown, when it was dismissed, or when no TextView
     * in its window contains the text.
     */
    private static boolean showing(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree; it matches on substring, so "余额：0" is found inside a
     * longer label, and returns at the first hit.
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The "more" menu's content, opened from the top bar. */
    private static View menu(CardDetailTwoActivity profile) {
        // Each call opens a new popup and takes the latest one, so tests fetch the menu again
        // after an action to see its updated labels.
        click(profile.findViewById(R.id.rlRight));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * The intimacy starts at 0 because the viewer has not liked her yet, and the VIP badge is gone
     * because she has none. The avatar dialog is absent because the viewer registered with an
     * avatar.
     */
    @Test
    public void aProfileShowsTheUsersDataFromTheServer() throws Exception {
        String her = woman("小美");
        loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        assertEquals("95后", text(profile, R.id.tvYear));
        assertEquals("苏州市 姑苏区", text(profile, R.id.tv_location));
        assertEquals("亲密值 0", text(profile, R.id.btn_online));
        assertEquals("双子座 | ", text(profile, R.id.tv_star));
        assertEquals("人气值 1", text(profile, R.id.tv_renqi));
        assertEquals(View.GONE, profile.findViewById(R.id.img_vip).getVisibility());
        assertFalse(showing(ShadowDialog.getLatestDialog(), "您还未上传头像"));
    }

    /**
     * Recreation yields a new activity instance that loads again, so the second await is needed
     * before reading tvUid.
     */
    @Test
    public void aProfileRecreatedByTheSystemShowsItsAboutTabAgain() throws Exception {
        String her = woman("小月");
        loggedInMan();
        ActivityController<CardDetailTwoActivity> profile = Profiles.openController(SERVER.server, her);
        await(() -> profile.get().findViewById(R.id.tvUid) != null);
        profile.recreate();
        await(() -> profile.get().findViewById(R.id.tvUid) != null);
        assertEquals(her, text(profile.get(), R.id.tvUid));
    }

    /**
     * The prompt does not block the page: profile data such as the age group still loads behind
     * it.
     */
    @Test
    public void aViewerWithoutAvatarIsAskedToUploadOneAndStillSeesTheProfile() throws Exception {
        String her = woman("小雨");
        String me = Profiles.register(SERVER.server, "无头像", "1", "1990-01-01", false);
        Profiles.login(SERVER.server, me);
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        assertTrue(showing(ShadowDialog.getLatestDialog(), "您还未上传头像"));
        assertEquals("95后", text(profile, R.id.tvYear));
    }

    /**
     * Intimacy is read in both argument orders, 1 then 2, so the server's value belongs to the
     * pair rather than to one direction. The delta of 0 demands an exact match.
     */
    @Test
    public void aLikeRaisesTheIntimacyByOne() throws Exception {
        String her = woman("小兰");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        click(profile.findViewById(R.id.rlLike));
        await(() -> "亲密值 1".equals(text(profile, R.id.btn_online)));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_anim).getVisibility());
        assertEquals(1, SERVER.server.profile.intimacy(me, her), 0);
        click(profile.findViewById(R.id.rlLike));
        // The second like is only awaited on the server; reopening the profile then shows "亲密值 2"
        // loaded fresh.
        await(() -> SERVER.server.profile.intimacy(her, me) == 2);
        CardDetailTwoActivity again = Profiles.open(SERVER.server, her);
        assertEquals("亲密值 2", text(again, R.id.btn_online));
    }

    /**
     * Messages go straight through the Rong SDK, which must be connected first; three sends reach
     * the daily limit for a man without VIP.
     */
    @Test
    public void aManWithoutVipWhoChattedWithThreeUsersTodayIsOfferedVipForAFourth() throws Exception {
        String[] women = {woman("一号"), woman("二号"), woman("三号"), woman("四号")};
        loggedInMan();
        await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        for (int i = 0; i < 3; i++) {
            RongIM.getInstance().sendMessage(Message.obtain(women[i], Conversation.ConversationType.PRIVATE,
                    TextMessage.obtain("你好")), null, null, null);
        }
        await(() -> SERVER.server.chat.messages().size() == 3);

        CardDetailTwoActivity fourth = Profiles.open(SERVER.server, women[3]);
        // The click is repeated on each await poll until the limit dialog appears, rather than
        // relying on a single click after the page loads.
        await(() -> {
            click(fourth.findViewById(R.id.btn_chat));
            return showing(ShadowDialog.getLatestDialog(), "今日聊天次数已用完");
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_vip));
        next(fourth, BuyVipActivity.class);

        // A user already chatted with today is not counted again: chatting with the first woman
        // opens a conversation whose targetId is her uid.
        CardDetailTwoActivity first = Profiles.open(SERVER.server, women[0]);
        click(first.findViewById(R.id.btn_chat));
        ActivityController<ConversationActivity> chat = nextController(first, ConversationActivity.class);
        assertEquals(women[0], chat.get().getIntent().getData().getQueryParameter("targetId"));
        // The conversation activity is driven through its teardown so it does not stay alive past
        // the test.
        chat.pause().stop().destroy();
    }

    /**
     * With a balance of 0, sending a gift leads to the wallet with a recharge toast and dismisses
     * the panel.
     */
    @Test
    public void aGiftOnAnEmptyBalanceLeadsToTheWalletAndIsPaidOnceThereAreCoins() throws Exception {
        String her = woman("小红");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        click(profile.findViewById(R.id.rlGift));
        await(() -> showing(ShadowDialog.getLatestDialog(), "余额：0"));
        Dialog panel = ShadowDialog.getLatestDialog();
        click(((ViewGroup) panel.findViewById(R.id.gift_grid)).getChildAt(0));
        click(panel.findViewById(R.id.tv_send));
        next(profile, MyWalletActivity.class);
        assertTrue(ShadowToast.showedToast("余额不足，请充值"));
        assertFalse(panel.isShowing());

        SERVER.server.addCoins(me, 10);
        click(profile.findViewById(R.id.rlGift));
        // The same panel instance is checked again, so reopening the gift panel reuses that dialog
        // and refreshes its balance.
        await(() -> showing(panel, "余额：10"));
        click(((ViewGroup) panel.findViewById(R.id.gift_grid)).getChildAt(0));
        click(panel.findViewById(R.id.tv_send));
        await(() -> "赠送成功".equals(toast()));
        // The first gift in the grid costs 1 coin: 10 − 1 = 9. It then appears on her profile as
        // one rose ("玫瑰", "x1").
        assertEquals(9, SERVER.server.coins(me));
        CardDetailTwoActivity again = Profiles.open(SERVER.server, her);
        RecyclerView gifts = again.findViewById(R.id.rl_gift);
        await(() -> gifts.getChildCount() == 1);
        assertEquals("玫瑰", text(gifts.getChildAt(0), R.id.tv_name));
        assertEquals("x1", text(gifts.getChildAt(0), R.id.tv_num));
    }

    @Test
    public void memberOnlyFieldsOfferVipToOthers() throws Exception {
        String her = woman("小青");
        loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        RecyclerView fields = profile.findViewById(R.id.rl_info);
        await(() -> fields.getChildCount() == 3);
        assertEquals("对性的看法", text(fields.getChildAt(0), R.id.tv_name));
        click(fields.getChildAt(0).findViewById(R.id.tv_look));
        Dialog buy = dialog();
        assertTrue(showing(buy, "(仅会员可见)"));
        clickText(buy.getWindow().getDecorView(), "充值会员查看");
        next(profile, BuyVipActivity.class);
    }

    @Test
    public void theWechatNumberIsUnlockedWithLollipops() throws Exception {
        String her = woman("小紫");
        // She sets a WeChat number that costs 2 lollipops to unlock, with the switch on, so
        // viewers see only that a number is filled in.
        Profiles.postAs(SERVER.server, her, "UserInfo/setInformation", "wechat_number", "xiaozi88",
                "wechat_gift_number", "2", "wechat_switch", "1");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        assertEquals("微信号已填写", text(profile, R.id.tv_wechat_left));
        click(profile.findViewById(R.id.tv_wechat_right));
        Dialog ask = dialog();
        assertTrue(showing(ask, "需要赠送给对方2个棒棒糖"));
        clickText(ask.getWindow().getDecorView(), "确定");
        next(profile, MyWalletActivity.class);
        assertTrue(ShadowToast.showedToast("余额不足，请充值"));

        // Twenty-five coins suffice; afterwards 5 remain, so 20 coins were taken for the 2
        // lollipops.
        SERVER.server.addCoins(me, 25);
        click(profile.findViewById(R.id.tv_wechat_right));
        clickText(dialog().getWindow().getDecorView(), "确定");
        // Unlocking shows the number and copies it to the clipboard. A fresh profile still shows
        // it, so the unlock is stored on the server.
        await(() -> "xiaozi88".equals(text(profile, R.id.tv_wechat_left)));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xiaozi88", clipboard.getText().toString());
        assertEquals(5, SERVER.server.coins(me));
        assertEquals("xiaozi88", text(Profiles.open(SERVER.server, her), R.id.tv_wechat_left));
    }

    /**
     * A second car invite is refused with "已经邀请过TA了" and not stored, so the identity invite
     * becomes the second entry, index 1, with type "is_real".
     */
    @Test
    public void invitationsAreSentOncePerKind() throws Exception {
        String her = woman("小黄");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        click(profile.findViewById(R.id.tv_car_right));
        await(() -> "邀请已发送".equals(toast()));
        click(profile.findViewById(R.id.tv_car_right));
        await(() -> "已经邀请过TA了".equals(toast()));
        click(profile.findViewById(R.id.tv_ident_right));
        await(() -> SERVER.server.profile.invites.size() == 2);
        JsonObject invite = SERVER.server.profile.invites.get(1);
        assertEquals(me, invite.get("uid").getAsString());
        assertEquals(her, invite.get("other_uid").getAsString());
        assertEquals("is_real", invite.get("type").getAsString());
    }

    /**
     * Blocking ("屏蔽") shows lay_ping and flips the menu label; undoing restores both and removes
     * the server entry.
     */
    @Test
    public void blockingAndBlacklistingToggleTheMenuAndTheServersLists() throws Exception {
        String her = woman("小白");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        View menu = menu(profile);
        assertEquals("屏蔽TA", text(menu, R.id.tv_ping));
        click(menu.findViewById(R.id.tv_ping));
        await(() -> "屏蔽成功".equals(toast()));
        assertTrue(SERVER.server.pings(me).containsKey(her));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lay_ping).getVisibility());
        menu = menu(profile);
        assertEquals("解除屏蔽", text(menu, R.id.tv_ping));
        click(menu.findViewById(R.id.tv_ping));
        await(() -> "已解除屏蔽".equals(toast()));
        assertFalse(SERVER.server.pings(me).containsKey(her));
        assertEquals("屏蔽TA", text(menu(profile), R.id.tv_ping));

        // Blacklisting shows the lay_ping_top banner and survives reopening. Its cancel button on
        // the new instance clears both the banner and the server entry.
        menu = menu(profile);
        assertEquals("拉黑TA", text(menu, R.id.tv_block));
        click(menu.findViewById(R.id.tv_block));
        await(() -> SERVER.server.blacks(me).containsKey(her));
        await(() -> profile.findViewById(R.id.lay_ping_top).getVisibility() == View.VISIBLE);
        assertEquals("取消拉黑", text(menu(profile), R.id.tv_block));
        CardDetailTwoActivity again = Profiles.open(SERVER.server, her);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lay_ping_top).getVisibility());
        click(again.findViewById(R.id.tv_cancel_block));
        await(() -> again.findViewById(R.id.lay_ping_top).getVisibility() == View.GONE);
        assertFalse(SERVER.server.blacks(me).containsKey(her));
        assertEquals("拉黑TA", text(menu(again), R.id.tv_block));
    }

    @Test
    public void aReportIsStored() throws Exception {
        String her = woman("小灰");
        String me = loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        // The report screen refuses to submit until a reason is chosen.
        click(menu(profile).findViewById(R.id.tv_report));
        ReportActivity report = next(profile, ReportActivity.class);
        click(report.findViewById(R.id.btn_submit));
        assertEquals("请选择举报原因", toast());
        ((android.widget.RadioGroup) report.findViewById(R.id.rg_reason)).check(R.id.rb_ad);
        ((TextView) report.findViewById(R.id.et_content)).setText("反复发广告");
        click(report.findViewById(R.id.btn_submit));
        await(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", toast());
        // The newest report is checked: module "-1" and p_id set to her uid mark a report on a
        // user profile.
        JsonObject stored = SERVER.server.profile.reports.get(SERVER.server.profile.reports.size() - 1);
        assertEquals(me, stored.get("uid").getAsString());
        assertEquals("-1", stored.get("module").getAsString());
        assertEquals(her, stored.get("p_id").getAsString());
        assertEquals("广告骚扰", stored.get("reason").getAsString());
        assertEquals("反复发广告", stored.get("content").getAsString());
    }

    @Test
    public void theCardIsSharedIntoAChatThroughTheChatList() throws Exception {
        String her = woman("小橙");
        loggedInMan();
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        // Sharing stores her uid, nickname and gender under share_* keys plus is_share "2" in
        // preferences, then opens the chat list to pick a conversation.
        click(menu(profile).findViewById(R.id.tv_share));
        next(profile, ChatListActivity.class);
        assertEquals(her, SPManager.getStringValue("share_uid"));
        assertEquals("小橙", SPManager.getStringValue("share_nickName"));
        assertEquals("2", SPManager.getStringValue("share_gender"));
        assertEquals("2", SPManager.getStringValue("is_share"));
    }
}
