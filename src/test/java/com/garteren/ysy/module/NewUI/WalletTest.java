/*
 * Covers the wallet against the test server. openWallet builds MyWalletActivity and waits for its
 * load, and openRecharge goes on from there to the recharge screen. The server side is read or
 * changed through addCoins, coins, newUi.orders and newUi.markPaid. Each test signs in a new
 * phone, so balances and orders start empty.
 */
package com.garteren.ysy.module.NewUI;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.loaded;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.text;
import static com.garteren.ysy.module.NewUI.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.MineTab;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet: the server's balance, recharging 桃花币 (the order is created and its payment never
 * completes here; only the test's own markPaid adds the coins), and the wallet records.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Phone suffix raised on each sign-in; the first account ends in 10.
     */
    private static int next = 10;

    private static String signIn() throws Exception {
        return MineTab.open(SERVER.server, "135000000" + next++).uid;
    }

    private static MyWalletActivity openWallet() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The withdrawable amount gets text only once the wallet data is in, so that is the load
        // signal.
        await(() -> text(wallet, R.id.tvForwardAmount).length() > 0);
        return wallet;
    }

    /** From the wallet to the recharge screen, its packages shown (the second, 30.00, is chosen). */
    private static WalletRechargeActivity openRecharge(MyWalletActivity wallet) {
        click(wallet.findViewById(R.id.cvRecharge));
        WalletRechargeActivity recharge = next(wallet, WalletRechargeActivity.class);
        // Waits for the 30.00 package to be listed, the one the screen has chosen before any tap.
        await(() -> shows(recharge.findViewById(R.id.mRecyclerView), "¥30.00"));
        return recharge;
    }

    @Test
    public void theWalletShowsTheServersBalance() throws Exception {
        String uid = signIn();
        assertEquals("0", text(openWallet(), R.id.tvAmount));
        // Coins added on the server show only in a newly built wallet; the withdrawable amount is
        // shown with two decimals.
        SERVER.server.addCoins(uid, 25);
        MyWalletActivity wallet = openWallet();
        assertEquals("25", text(wallet, R.id.tvAmount));
        assertEquals("0.00", text(wallet, R.id.tvForwardAmount));
    }

    @Test
    public void aRechargeCreatesAnOrderThatStaysUnpaidAndTheBalanceStays() throws Exception {
        String uid = signIn();
        MyWalletActivity wallet = openWallet();
        WalletRechargeActivity recharge = openRecharge(wallet);
        // Next with the default pay method creates an order for 30.00 that stays unpaid.
        click(recharge.findViewById(R.id.tvNext));
        await(() -> SERVER.server.newUi.orders(uid).size() == 1);
        JsonObject wechat = SERVER.server.newUi.orders(uid).get(0);
        assertEquals("30.00", wechat.get("money").getAsString());
        assertEquals("unpaid", wechat.get("status").getAsString());
        // The loading dialog stays until the order's reply is handled; only then can Alipay be chosen.
        loaded();

        // Alipay, chosen after the first order's reply, creates a second order that ends cancelled
        // with pay_type "1".
        click(recharge.findViewById(R.id.cbZhiFuBao));
        click(recharge.findViewById(R.id.tvNext));
        await(() -> "支付取消".equals(toast()));
        await(() -> SERVER.server.newUi.orders(uid).size() == 2
                && SERVER.server.newUi.orders(uid).get(1).get("status").getAsString().equals("cancelled"));
        assertEquals("1", SERVER.server.newUi.orders(uid).get(1).get("pay_type").getAsString());
        // Neither order added coins, on the server or on a new wallet screen.
        assertEquals(0, SERVER.server.coins(uid));
        assertEquals("0", text(openWallet(), R.id.tvAmount));
    }

    @Test
    public void aPaidRechargeAddsTheCoinsAndIsListedInTheRecords() throws Exception {
        String uid = signIn();
        MyWalletActivity wallet = openWallet();
        click(openRecharge(wallet).findViewById(R.id.tvNext));
        await(() -> SERVER.server.newUi.orders(uid).size() == 1);
        // Paying the 30.00 order adds 310 coins, the number the balance and the record then show.
        assertTrue(SERVER.server.newUi.markPaid(SERVER.server.newUi.orders(uid).get(0).get("order_number").getAsString()));

        MyWalletActivity again = openWallet();
        assertEquals("310", text(again, R.id.tvAmount));
        click(again.findViewById(R.id.tvWalletList));
        WalletListActivity coins = next(again, WalletListActivity.class);
        await(() -> shows(coins.findViewById(R.id.mRecyclerView), "+310"));
        assertTrue(shows(coins.findViewById(R.id.mRecyclerView), "充值桃花币"));

        // The cash records open the same WalletListActivity class, titled as the cash list and
        // empty for a new account.
        click(again.findViewById(R.id.llTiList));
        WalletListActivity cash = next(again, WalletListActivity.class);
        await(() -> cash.findViewById(R.id.rlEmptyView).getVisibility() == View.VISIBLE);
        assertEquals("现金明细", ((TextView) cash.findViewById(R.id.tvTitle)).getText().toString());
    }
}
