/*
 * Exercises the settings screen reached through MineTab.openEntry, each test on its own phone
 * number against the shared stub server. Logging out is checked through the strings SPManager
 * keeps, and the payment password through the hash the stub server stores. The blacklist test puts
 * entries straight into the server's blacks and pings maps, then reads the lists and titles the
 * app shows. Settings screens are reopened after each server change so the lists load again.
 * Account cancellation is checked only through a SharedPreferences flag on the device.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.Ui;
import com.garteren.ysy.module.home.business.main.CardDetailTwoActivity;
import com.garteren.ysy.module.mine.business.AccountUserActivity;
import com.garteren.ysy.module.mine.business.AccountUserResultActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab's settings: logging out, the payment password, the blacklist, cancelling the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void loggingOutReturnsToTheLoginScreenAndForgetsTheUser() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000001");
        SettingActivity setting = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(setting.findViewById(R.id.btn_logout));
        next(setting, LoginActivity.class);
        // After logout the settings screen finishes itself rather than staying on the back stack.
        assertTrue(setting.isFinishing());
        // Both stored values read as empty strings once logged out.
        assertEquals("", SPManager.getStringValue("uid"));
        assertEquals("", SPManager.getStringValue("userInfo"));
    }

    @Test
    public void aPaymentPasswordIsSetAsTheAppHashesIt() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000002");
        SettingActivity setting = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(setting.findViewById(R.id.tv_pay_psd));
        SetPayPassActivity pay = next(setting, SetPayPassActivity.class);
        type(pay, R.id.et_psd1, "246810");
        type(pay, R.id.et_psd2, "246811");
        click(pay.findViewById(R.id.btn_complete));
        // The mismatch toast is read at once, with no await, unlike the success toast after it.
        assertEquals("两次输入的密码不一致", toast());
        type(pay, R.id.et_psd2, "246810");
        click(pay.findViewById(R.id.btn_complete));
        await(() -> "设置成功".equals(toast()));
        // The server holds Accounts.md5 of the digits, so the app must hash the password before
        // sending; a plain-text value fails here.
        assertEquals(Accounts.md5("246810"), SERVER.server.userByUid(mine.uid).get("pay_password").getAsString());
        // A successful setting closes the screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aBlacklistedUserIsListedAndRemovedFromThereAndABlockedOneIsListed() throws Exception {
        // The other account is registered first so that its uid exists to be blacklisted.
        Accounts.register(SERVER.server, "13700000003", "abc12345");
        String other = SERVER.server.user("13700000003").get("uid").getAsString();
        MineTab mine = MineTab.open(SERVER.server, "13700000004");
        // The server's blacklist maps a blocked uid to a time in whole seconds; putting the entry
        // straight in acts as an earlier block by this user.
        SERVER.server.blacks(mine.uid).put(other, System.currentTimeMillis() / 1000);
        SettingActivity setting = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(setting.findViewById(R.id.tv_black));
        RecyclerView list = setting.findViewById(R.id.rl_ping);
        await(() -> list.getChildCount() == 1);
        // The first cell of the single row is the blocked account's nickname.
        assertTrue(MineTab.rows(list), MineTab.rows(list).startsWith("老用户|"));
        assertEquals("已拉黑的用户(1)", ((android.widget.TextView) setting.findViewById(R.id.tv_title)).getText().toString());

        click(list.getChildAt(0));
        CardDetailTwoActivity profile = next(setting, CardDetailTwoActivity.class);
        // The profile's top bar must be visible before its cancel-block button is tapped.
        await(() -> profile.findViewById(R.id.lay_ping_top).getVisibility() == View.VISIBLE);
        click(profile.findViewById(R.id.tv_cancel_block));
        // Cancelling the block empties this user's blacklist on the server.
        await(() -> SERVER.server.blacks(mine.uid).isEmpty());
        // The other account then goes into the pings map instead, which backs a separate list.
        SERVER.server.pings(mine.uid).put(other, System.currentTimeMillis() / 1000);
        SettingActivity again = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(again.findViewById(R.id.tv_black));
        // The blacklist title now counts 0 while the list opened from tv_ping counts 1, so the two
        // maps feed two separate lists.
        await(() -> "已拉黑的用户(0)".contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_title)).getText()));
        SettingActivity blocked = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(blocked.findViewById(R.id.tv_ping));
        await(() -> "已屏蔽的用户(1)".contentEquals(((android.widget.TextView) blocked.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void cancellingTheAccountIsNotedAndCanBeUndone() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000005");
        SettingActivity setting = mine.openEntry(R.id.tv_setting, SettingActivity.class);
        click(setting.findViewById(R.id.tv_account));
        AccountUserActivity account = next(setting, AccountUserActivity.class);
        click(account.findViewById(R.id.sub_account_user));
        // The agree button of the confirmation dialog has to be tapped before the result screen
        // opens.
        click(Ui.dialog().findViewById(R.id.tv_agree));
        AccountUserResultActivity result = next(account, AccountUserResultActivity.class);
        SharedPreferences prefs = result.getSharedPreferences("ISACCOUNT", Context.MODE_PRIVATE);
        // Cancellation is kept as the ACCOUNTUSER flag in the ISACCOUNT preferences; the default
        // of false makes this assertion prove that true was written.
        assertTrue(prefs.getBoolean("ACCOUNTUSER", false));
        click(result.findViewById(R.id.sub_account_relieve));
        // Here the default is true, so passing proves false was written, not that the key was
        // removed.
        assertFalse(prefs.getBoolean("ACCOUNTUSER", true));
        assertTrue(result.isFinishing());
    }
}
