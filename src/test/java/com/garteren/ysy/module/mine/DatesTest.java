/*
 * Reaches the city-date and blind-date screens through the task buttons on the points screen, and
 * checks orders through My orders. Dates, experts and coins are set up through Profiles and the
 * shared server. tasks() reopens the points screen on each call, so a task's status can be read
 * again after the action that completes it. order() checks the single order row and the web page
 * it opens.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.listener.YuyueCall;
import com.garteren.ysy.module.find.CityMeetActivity;
import com.garteren.ysy.module.find.CommisDetailOtherActivity;
import com.garteren.ysy.module.find.business.CommisDetailMyActivity;
import com.garteren.ysy.module.find.business.tuodan.TuodanActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.home.business.main.Profiles;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * City dates and the blind-date services from the points tasks, and my orders from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** The points screen's tasks, once all have come. */
    private static RecyclerView tasks(MineTab mine) {
        MyPointActivity points = mine.openEntry(R.id.tv_point, MyPointActivity.class);
        RecyclerView tasks = points.findViewById(R.id.rl_task);
        // The screen shows seven tasks, and the tests address them by position: the city-date task
        // at index 3 and the blind-date task at index 4.
        await(() -> tasks.getChildCount() == 7);
        return tasks;
    }

    /** My orders from the Mine tab show one order, its kind first and its money last; it opens its page. */
    private static void order(MineTab mine, String kind, String money, String page) {
        MyOrderActivity orders = mine.openEntry(R.id.tv_order, MyOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        // Only one order is expected, so the row's text is checked as a whole: it must begin with
        // the order kind and end with the amount.
        await(() -> rows.getChildCount() == 1);
        assertTrue(MineTab.rows(rows), MineTab.rows(rows).startsWith(kind) && MineTab.rows(rows).endsWith(money));
        click(rows.getChildAt(0));
        // The order page is a web page whose address, carried in the H5flag extra, holds the user
        // and order ids.
        assertTrue(next(orders, WebviewH5Activity.class).getIntent().getStringExtra("H5flag").contains(page));
    }

    @Test
    public void aCityDateOpensIsJoinedAndShowsInMyOrders() throws Exception {
        String her = Profiles.register(SERVER.server, "小约", "2", "1995-01-01", false);
        // Another user posts the date, and its id, taken from the reply's data field, is the order
        // id checked later.
        String rid = Profiles.postAs(SERVER.server, her, "Appoint/addDate", "title", "周末看电影",
                "time", "2026-12-20 19:00", "address", "观前街", "content", "一起看新片").get("data").getAsString();
        MineTab mine = MineTab.open(SERVER.server, "13700001601");
        RecyclerView tasks = tasks(mine);
        // Before the user joins, the city-date task is still to be done.
        assertTrue(MineTab.rows(tasks), MineTab.rows(tasks).contains("报名一次同城约会|+5积分|去完成|"));
        click(tasks.getChildAt(3).findViewById(R.id.btn_go));
        CityMeetActivity meet = next((MyPointActivity) tasks.getContext(), CityMeetActivity.class);
        RecyclerView list = meet.findViewById(R.id.rl_meet);
        await(() -> list.getChildCount() == 1);
        // The list row shows the poster's name before the title and puts a city name in front of
        // the stored address.
        assertEquals("小约：周末看电影|2026-12-20 19:00 苏州市观前街|\n", MineTab.rows(list));

        click(list.getChildAt(0));
        CommisDetailOtherActivity date = next(meet, CommisDetailOtherActivity.class);
        TextView joined = date.findViewById(R.id.tv_join_num);
        await(() -> "0人已报名".contentEquals(joined.getText()));
        // Joining raises the shown sign-up count from zero to one.
        click(date.findViewById(R.id.tv_join));
        await(() -> "1人已报名".contentEquals(joined.getText()));

        // The joined date shows as a free activity order.
        order(mine, "活动报名|", "|周末看电影|订单金额￥0元|实付|￥0|元|\n", "order-detail-activity.html?uid=" + mine.uid + "&oid=" + rid + "&");
        // Joining also completes the points task.
        assertTrue(MineTab.rows(tasks(mine)).contains("报名一次同城约会|+5积分|已完成|"));
    }

    @Test
    public void onesOwnCityDateOpensWithoutTheSignUp() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700001604");
        // The tab user posts this date, so opening it leads to the owner's detail screen rather
        // than the sign-up one.
        Profiles.postAs(SERVER.server, mine.uid, "Appoint/addDate", "title", "周六爬山",
                "time", "2026-12-19 08:00", "address", "天平山", "content", "早起");
        RecyclerView tasks = tasks(mine);
        click(tasks.getChildAt(3).findViewById(R.id.btn_go));
        CityMeetActivity meet = next((MyPointActivity) tasks.getContext(), CityMeetActivity.class);
        RecyclerView list = meet.findViewById(R.id.rl_meet);
        await(() -> MineTab.rows(list).startsWith("老用户：周六爬山|"));
        click(list.getChildAt(0));
        CommisDetailMyActivity date = next(meet, CommisDetailMyActivity.class);
        await(() -> "0人已报名".contentEquals(((TextView) date.findViewById(R.id.tv_join_num)).getText()));
        // Owners get no join button.
        assertEquals(android.view.View.GONE, date.findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void aPaidConsultationShowsInMyOrdersAndOpensItsPage() throws Exception {
        String expert = Profiles.register(SERVER.server, "李老师", "2", "1985-01-01", false);
        SERVER.server.expert.makeExpert(expert, 30, 60);
        MineTab mine = MineTab.open(SERVER.server, "13700001603");
        // The 30 coins added match what the consultation costs, as the order row shows; the order
        // id comes back in the reply's msg field.
        SERVER.server.addCoins(mine.uid, 30);
        String oid = Profiles.postAs(SERVER.server, mine.uid, "PersonalHomePage/ExpertStartChat_two", "e_id", expert, "type", "1").get("msg").getAsString();
        order(mine, "专家咨询|", "|文字咨询(李老师)|订单金额30桃花币|实付|30|桃花币|\n", "order-detail-ask.html?uid=" + mine.uid + "&oid=" + oid + "&");
    }

    @Test
    public void theBlindDateServicesListOpensOne() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700001602");
        RecyclerView tasks = tasks(mine);
        click(tasks.getChildAt(4).findViewById(R.id.btn_go));
        TuodanActivity tuodan = next((MyPointActivity) tasks.getContext(), TuodanActivity.class);
        RecyclerView list = tuodan.findViewById(R.id.rl_blind);
        await(() -> list.getChildCount() == 2);
        // The two services are listed with their prices, in the order the server gives them.
        assertEquals("一对一红娘牵线|￥299.00|\n线下相亲活动|￥99.00|\n", MineTab.rows(list));
        click(list.getChildAt(1));
        WebviewH5Activity page = next(tuodan, WebviewH5Activity.class);
        // The second service's page is opened with id 2 and the user's uid.
        assertTrue(page.getIntent().getStringExtra("H5flag").contains("tuodan-detail.html?id=2&uid=" + mine.uid));
        // the page's script books the service through its bridge, and the page closes
        ((YuyueCall) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("YuyueCall")).joinactivitysucess();
        // After the bridge call the page finishes itself, and the reopened points screen shows the
        // task as done.
        await(page::isFinishing);
        assertTrue(MineTab.rows(tasks(mine)).contains("了解脱单服务|+5积分|已完成|"));
    }
}
