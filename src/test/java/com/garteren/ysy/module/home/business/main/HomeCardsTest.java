/*
 * Checks the home screen's stack of recommendation cards against a fresh test server per test. It
 * covers their order, likes and skips by button and by drag, the undo offer, gifts paid from the
 * balance, the daily swipe limit and the head-photo prompt. @Before registers four women and the
 * man who logs in, and openCards logs in and waits for the first card. Tests then act on the top
 * card and pass time. They read the likes, skips, coins and gifts that the server stored for that
 * user.
 */
package com.garteren.ysy.module.home.business.main;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.home.business.HomeScreen.login;
import static com.garteren.ysy.module.home.business.HomeScreen.pass;
import static com.garteren.ysy.module.home.business.HomeScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.BuyVipActivity;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.home.business.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;

/**
 * The recommendation cards on the home screen: the other users' cards, liking and skipping them,
 * undoing a swipe, sending a gift to the top card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    /** A server of its own for each test: the cards are all the other users. */
    @Rule
    public final ServerRule SERVER = new ServerRule();
    /**
     * Incremented once per test so that phone numbers and nicknames differ between tests. With n =
     * 10, the first phone becomes 13610000010.
     */
    private static int next = 10;
    private String me;
    private String phone;
    private final String[] others = new String[4];

    /** Four women (so that two swipes leave more than one card), then the man who logs in; all with a head photo. */
    @Before
    public void users() throws Exception {
        int n = next++;
        // Registration order sets the card order: others[0] is expected on top first, then
        // others[1] and others[2].
        others[0] = Accounts.register(SERVER.server, "136100000" + n, "abc12345", "小美" + n, "2", "1995-03-01", null, null, true);
        others[1] = Accounts.register(SERVER.server, "136200000" + n, "abc12345", "小丽" + n, "2", "1988-03-01", null, null, true);
        others[2] = Accounts.register(SERVER.server, "136300000" + n, "abc12345", "小芳" + n, "2", "2001-03-01", null, null, true);
        others[3] = Accounts.register(SERVER.server, "136400000" + n, "abc12345", "小红" + n, "2", "1999-03-01", null, null, true);
        phone = "136000000" + n;
        me = Accounts.register(SERVER.server, phone, "abc12345", "阿强" + n, "1", "1990-06-06", null, null, true);
    }

    /**
     * Logs in as the man and returns only once the stack has at least one card, because the cards
     * arrive from the server asynchronously.
     */
    private HomeActivity openCards() {
        HomeActivity home = login(phone, "abc12345");
        await(() -> topCard(home) != null);
        return home;
    }

    private static View topCard(HomeActivity home) {
        ViewGroup stack = home.findViewById(R.id.flingContainer);
        // The last child of the fling container is the top card, since it is drawn over the
        // others. An empty stack gives null.
        return stack.getChildCount() == 0 ? null : stack.getChildAt(stack.getChildCount() - 1);
    }

    private static String topName(HomeActivity home) {
        View card = topCard(home);
        // Gives an empty string, not null, for an empty stack, so that comparing it with a
        // nickname fails instead of throwing.
        return card == null ? "" : ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    private String nickname(String uid) {
        return SERVER.server.userByUid(uid).get("nickname").getAsString();
    }

    @Test
    public void theHomeScreenShowsItsTabsAndTheOtherUsersCards() {
        HomeActivity home = openCards();
        assertTrue(texts(home.findViewById(R.id.lay_tabs)).startsWith("首页"));
        assertEquals(0, home.getViewPagerCurrentItem());
        View card = topCard(home);
        // Worked out from today's date, so this assertion keeps passing as the years go by. For
        // example, on 2030-02-28 the result is 34.
        int age = Period.between(LocalDate.parse("1995-03-01"), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), ((TextView) card.findViewById(R.id.tvAge)).getText().toString());
        assertEquals("95后", ((TextView) card.findViewById(R.id.tvYear)).getText().toString());
        // The logged-in user never appears among the cards.
        assertFalse(texts(home.findViewById(R.id.flingContainer)).contains(nickname(me)));
    }

    @Test
    public void aRightSwipeStoresALikeAndALeftSwipeASkipAndTheNextCardShows() {
        HomeActivity home = openCards();
        click(home.findViewById(R.id.swipeRight));
        pass(500);
        // The right button likes others[0] on the server, and others[1] comes on top.
        await(() -> SERVER.server.likes(me).containsKey(others[0]));
        assertEquals(nickname(others[1]), topName(home));

        // the card dragged to the left, past a quarter of the width
        View card = topCard(home);
        long t = SystemClock.uptimeMillis();
        // A drag from x 300 to −300 moves the card left well past a quarter of its width. It
        // should count as a skip of others[1] and not as a like.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 310, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, -300, 320, 0));
        pass(500);
        await(() -> SERVER.server.skips(me).containsKey(others[1]));
        assertEquals(nickname(others[2]), topName(home));
        assertFalse(SERVER.server.likes(me).containsKey(others[1]));
    }

    @Test
    public void undoingASwipeWithoutVipOffersVip() {
        HomeActivity home = openCards();
        click(home.findViewById(R.id.swipeRight));
        pass(500);
        // Undoing the one swipe made above is refused without VIP. The dialog's llVip starts
        // BuyVipActivity.
        click(home.findViewById(R.id.swipeDelete));
        Dialog vip = dialog();
        assertEquals("撤回是VIP功能哦", ((TextView) vip.findViewById(R.id.tvContext)).getText().toString());
        click(vip.findViewById(R.id.llVip));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyVipActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGiftOnAnEmptyBalanceLeadsToTheWallet() {
        HomeActivity home = openCards();
        click(home.findViewById(R.id.swipeCenter));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog gifts = dialog();
        assertEquals("余额：0", ((TextView) gifts.findViewById(R.id.tv_amount)).getText().toString());
        ViewGroup grid = gifts.findViewById(R.id.gift_grid);
        // Selects the gift by its text, not by position, so a change in grid order does not change
        // which gift is sent.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).startsWith("玫瑰")) click(grid.getChildAt(i));
        }
        click(gifts.findViewById(R.id.tv_send));
        Intent[] started = new Intent[1];
        // The single-element array lets the lambda keep the started intent. Each
        // getNextStartedActivity call removes the intent it returns, so it must be captured on the
        // call that finds it.
        await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(MyWalletActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("余额不足，请先充值", toast());
        // No gifts field is created on the recipient's record when the payment fails.
        assertFalse(SERVER.server.userByUid(others[0]).has("gifts"));
    }

    @Test
    public void tappingTheTopCardOpensItsProfile() {
        HomeActivity home = openCards();
        View card = topCard(home);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 80 ms apart, with no move between them: a tap, which opens
        // the top card's profile with its uid in the "id" extra.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CardDetailTwoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(others[0], started.getStringExtra("id"));
    }

    @Test
    public void pastTheDaysSwipesALikeIsRefusedTheCardComesBackAndVipIsOffered() {
        HomeActivity home = openCards();
        long now = System.currentTimeMillis() / 1000;
        // Pads the server's skips with placeholder uids stamped with the current time in seconds
        // until there are 20. The next right swipe is then the one the test's name places past the
        // day's swipes.
        for (int i = 0; SERVER.server.skips(me).size() < 20; i++) SERVER.server.skips(me).put("x" + i, now);
        click(home.findViewById(R.id.swipeRight));
        pass(500);
        // Waits for a dialog with btn_vip but no img_photo. That tells the VIP offer apart from
        // the head-photo prompt, which has img_photo.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_vip) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_photo) == null);
        pass(100);
        // The refused like is not stored and the card comes back to the top of the stack.
        assertEquals(nickname(others[0]), topName(home));
        assertFalse(SERVER.server.likes(me).containsKey(others[0]));
    }

    @Test
    public void aGiftCostsItsPriceFromTheBalance() {
        SERVER.server.addCoins(me, 15);
        HomeActivity home = openCards();
        click(home.findViewById(R.id.swipeCenter));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog gifts = dialog();
        ViewGroup grid = gifts.findViewById(R.id.gift_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).startsWith("棒棒糖")) click(grid.getChildAt(i));
        }
        click(gifts.findViewById(R.id.tv_send));
        // 15 coins less the lollipop's price leaves 5, so one lollipop costs 10. The recipient's
        // gifts map counts it as "1" under key "2".
        await(() -> "余额：5".contentEquals(((TextView) gifts.findViewById(R.id.tv_amount)).getText()));
        assertEquals(5, SERVER.server.coins(me));
        assertEquals("1", SERVER.server.userByUid(others[0]).getAsJsonObject("gifts").get("2").getAsString());
    }

    @Test
    public void aUserWithoutAHeadPhotoWhoSwipesIsAskedForOneAndNothingIsStored() throws Exception {
        // Replaces the man registered in @Before with a user registered with false on the last
        // argument, the one without a head photo.
        phone = "13690000000";
        me = Accounts.register(SERVER.server, phone, "abc12345", "无头像", "1", "1990-06-06", null, null, false);
        HomeActivity home = openCards();
        String first = topName(home);
        click(home.findViewById(R.id.swipeRight));
        pass(500);
        Dialog ask = dialog();
        assertTrue(ask.findViewById(R.id.btn_upload) != null && ask.findViewById(R.id.img_photo) != null);
        // The swipe is held back: the upload prompt shows, the top card stays the same and no like
        // reaches the server.
        assertEquals(first, topName(home));
        assertTrue(SERVER.server.likes(me).isEmpty());
    }
}
