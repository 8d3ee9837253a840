package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.business.wechat.WechatSetFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The homepage items from the Mine tab, from the stored profile; the WeChat item opens its settings,
 * whose saved ID the item shows at once;
 * the info added on 完善资料 is stored and listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageListTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void theItemsShowAndTheWechatOneOpensItsSettings() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000401");
        MyHomeListActivity home = mine.openEntry(R.id.tv_homepage, MyHomeListActivity.class);
        RecyclerView list = home.findViewById(R.id.rl_home);
        await(() -> list.getChildCount() == 7);
        String rows = MineTab.rows(list);
        assertTrue(rows, rows.startsWith("昵称|老用户|＞|\n性别|男|不可修改|\n生日|1990-06-06|＞|\n"));
        View set = wechat(home, list);
        assertEquals("", ((TextView) home.findViewById(R.id.tv_weChat)).getText().toString());

        // saved, the WeChat ID shows in its row at once
        type(home, R.id.tv_weChat, "zhou_2024");
        click(set.findViewById(R.id.right_btn));
        await(() -> MineTab.rows(list).contains("微信|zhou_2024|"));

        // the gift count turned on the wheel and then cancelled is not saved, while the switch turned on is
        set = wechat(home, list);
        click(set.findViewById(R.id.lay_gift));
        View wheel = com.garteren.ysy.Ui.dialog().findViewById(R.id.wheelview_container);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, wheel.getHeight() - 1, 0));
        click(com.garteren.ysy.Ui.dialog().findViewById(R.id.tv_cancel));
        click(set.findViewById(R.id.switch_weChat));
        click(set.findViewById(R.id.right_btn));
        await(() -> home.findViewById(R.id.tv_weChat) == null);
        assertEquals("1", stored(mine, "wechat_switch"));
        assertEquals("10", stored(mine, "wechat_gift_number"));

        // with the settings' own request failing, saving keeps the switch on as the item showed it
        MyHomeListActivity again = mine.openEntry(R.id.tv_homepage, MyHomeListActivity.class);
        RecyclerView items = again.findViewById(R.id.rl_home);
        await(() -> items.getChildCount() == 7);
        click(com.garteren.ysy.Ui.offline(() -> wechat(again, items)).findViewById(R.id.right_btn));
        await(() -> again.findViewById(R.id.tv_weChat) == null);
        assertEquals("1", stored(mine, "wechat_switch"));
    }

    /** Opens the WeChat item's settings and waits for their own request; their view. */
    private static View wechat(MyHomeListActivity home, RecyclerView list) {
        click(list.getChildAt(6));
        await(() -> home.findViewById(R.id.tv_weChat) != null);
        com.garteren.ysy.Ui.loaded();
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WechatSetFragment).findFirst().get().getView();
    }

    private static String stored(MineTab mine, String field) {
        return SERVER.server.userByUid(mine.uid).get(field).getAsString();
    }

    @Test
    public void addedInfoIsStoredAndListedInTheItems() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000402");
        AppendActivity append = mine.openEntry(R.id.tv_append, AppendActivity.class);
        type(append, R.id.et_height, "172");
        type(append, R.id.et_weight, "60");
        type(append, R.id.et_occupation, "设计师");
        type(append, R.id.et_sig, "爱旅行");
        click(append.findViewById(R.id.btn_submit));
        await(append::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("爱旅行", SERVER.server.userByUid(mine.uid).get("sig").getAsString());
        MyHomeListActivity home = mine.openEntry(R.id.tv_homepage, MyHomeListActivity.class);
        RecyclerView list = home.findViewById(R.id.rl_home);
        await(() -> list.getChildCount() == 7);
        assertTrue(MineTab.rows(list), MineTab.rows(list).contains("\n身高|172cm|＞|\n体重|60kg|＞|\n职业|设计师|＞|\n"));
    }
}
