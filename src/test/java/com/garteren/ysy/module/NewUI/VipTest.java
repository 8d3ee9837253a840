/*
 * Walks the VIP purchase from the Mine tab. buy picks a plan and a pay method on BuyVipActivity,
 * the server's newUi.orders lists the orders the app created, and newUi.markPaid completes one.
 * After that, VIP shows on the screen, in the records and as settings. paidVip chains signIn,
 * openBuyVip and buy into one paid 90-day order, which three tests start from.
 */
package com.garteren.ysy.module.NewUI;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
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
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Buying VIP: the order is created and its payment never completes here; only the test's own
 * markPaid opens VIP, which the screen, the records and the privilege settings then show.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Phone suffix raised on each sign-in, so every test gets an account of its own; the first
     * ends in 10.
     */
    private static int next = 10;

    private static MineTab signIn() throws Exception {
        return MineTab.open(SERVER.server, "136000000" + next++);
    }

    /** The Mine tab's VIP entry. */
    private static BuyVipActivity openBuyVip(MineTab tab) {
        BuyVipActivity buy = tab.openEntry(R.id.tv_vip, BuyVipActivity.class);
        // The monthly price gets text once the plans are loaded, so no plan is tapped before that.
        await(() -> ((TextView) buy.findViewById(R.id.tvMonthly)).getText().length() > 0);
        return buy;
    }

    /** Picks the plan and the pay method ("微信" keeps the default, WeChat Pay) and confirms. */
    private static void buy(BuyVipActivity buy, int plan, boolean alipay) {
        // plan is the id of a plan row; tvAgree then opens the pay dialog, where only Alipay needs
        // a change of selection.
        click(buy.findViewById(plan));
        click(buy.findViewById(R.id.tvAgree));
        if (alipay) click(dialog().findViewById(R.id.chZhiFuBao));
        click(dialog().findViewById(R.id.tvConfirm));
    }

    @Test
    public void anAlipayOrderEndsCancelledAndVipStaysUnopened() throws Exception {
        MineTab tab = signIn();
        String uid = tab.uid;
        BuyVipActivity buy = openBuyVip(tab);
        assertEquals("尚未开通会员", text(buy, R.id.tvUserMemberTime));
        buy(buy, R.id.rlItem3, true);
        // Alipay ends in the cancel toast; the order's status on the server is awaited, as it is
        // read only after the toast.
        await(() -> "支付取消".equals(toast()));
        await(() -> SERVER.server.newUi.orders(uid).get(0).get("status").getAsString().equals("cancelled"));
        JsonObject order = SERVER.server.newUi.orders(uid).get(0);
        // For the third plan the order holds 180 days at 138.00, with pay_type "2" for Alipay.
        assertEquals("180", order.get("days").getAsString());
        assertEquals("138.00", order.get("money").getAsString());
        assertEquals("2", order.get("pay_type").getAsString());
        assertEquals("尚未开通会员", text(buy, R.id.tvUserMemberTime));
        // Without VIP the privilege settings row stays gone.
        assertEquals(View.GONE, buy.findViewById(R.id.rlSetting).getVisibility());
    }

    /** A WeChat Pay order for 90 days, left unpaid by the SDK (no WeChat app), then paid by the test. */
    private static MineTab paidVip() throws Exception {
        MineTab tab = signIn();
        String uid = tab.uid;
        BuyVipActivity buy = openBuyVip(tab);
        buy(buy, R.id.rlItem2, false);
        // The new order stays unpaid, and VIP unopened, until markPaid.
        await(() -> SERVER.server.newUi.orders(uid).size() == 1);
        JsonObject order = SERVER.server.newUi.orders(uid).get(0);
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("尚未开通会员", text(buy, R.id.tvUserMemberTime));
        assertTrue(SERVER.server.newUi.markPaid(order.get("order_number").getAsString()));
        return tab;
    }

    @Test
    public void aPaidOrderOpensVipUntilItsEndDateAndIsListedInTheRecords() throws Exception {
        MineTab tab = paidVip();
        long end = SERVER.server.userByUid(tab.uid).get("vip_end_time").getAsLong();
        // vip_end_time is in seconds: 90 × 86400 = 7,776,000 after now, give or take 5 s for the
        // time between payment and this read.
        assertEquals(90 * 86400, end - System.currentTimeMillis() / 1000, 5);
        BuyVipActivity buy = openBuyVip(tab);
        // Seconds become milliseconds for Date, and the date is formatted in the default time
        // zone, as the label must show it.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end * 1000));
        assertEquals("已开通 " + date + "到期", text(buy, R.id.tvUserMemberTime));

        click(buy.findViewById(R.id.tvMemberDeal));
        VIPRecordListActivity records = next(buy, VIPRecordListActivity.class);
        View list = records.findViewById(R.id.mRecyclerView);
        // The 90-day record shows 78.00 after the full-width "￥" sign, and shows() matches only
        // that exact text.
        await(() -> shows(list, "￥78.00"));
        assertTrue(shows(list, "VIP会员3个月"));
        assertTrue(shows(list, "微信支付"));
    }

    @Test
    public void whileVipThePrivilegeSettingsAreSaved() throws Exception {
        MineTab tab = paidVip();
        String uid = tab.uid;
        BuyVipActivity buy = openBuyVip(tab);
        // The settings row turns visible only once the VIP state is loaded, so it is waited for
        // before the tap.
        await(() -> buy.findViewById(R.id.rlSetting).getVisibility() == View.VISIBLE);
        click(buy.findViewById(R.id.rlSetting));
        VipSettingActivity settings = next(buy, VipSettingActivity.class);
        click(settings.findViewById(R.id.swNoTrace));
        // The switch's save reaches the server later, so the test waits for no_trace to appear; it
        // is then "1" while recommend stays "0".
        await(() -> SERVER.server.userByUid(uid).has("no_trace"));
        assertEquals("1", SERVER.server.userByUid(uid).get("no_trace").getAsString());
        assertEquals("0", SERVER.server.userByUid(uid).get("recommend").getAsString());
    }

    @Test
    public void aRenewalWhileVipCountsFromTheCurrentEndDate() throws Exception {
        MineTab tab = paidVip();
        long end = SERVER.server.userByUid(tab.uid).get("vip_end_time").getAsLong();
        BuyVipActivity buy = openBuyVip(tab);
        assertEquals("立即续费", text(buy, R.id.tvAgree));
        buy(buy, R.id.rlItem1, false);
        await(() -> SERVER.server.newUi.orders(tab.uid).size() == 2);
        // The renewal is the second order in the server's list.
        assertTrue(SERVER.server.newUi.markPaid(SERVER.server.newUi.orders(tab.uid).get(1).get("order_number").getAsString()));
        // The first plan adds 30 × 86400 = 2,592,000 seconds exactly to the old end date, not to
        // the present time.
        assertEquals(end + 30 * 86400, SERVER.server.userByUid(tab.uid).get("vip_end_time").getAsLong());
    }
}
