package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The homepage items from the Mine tab, from the stored profile; the WeChat item opens its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageListTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void theItemsShowAndTheWechatOneOpensItsSettings() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000401");
        MyHomeListActivity home = mine.openEntry(R.id.tv_homepage, MyHomeListActivity.class);
        RecyclerView list = home.findViewById(R.id.rl_home);
        await(() -> list.getChildCount() == 7);
        String rows = MineTab.rows(list);
        assertTrue(rows, rows.startsWith("昵称|老用户|＞|\n性别|男|不可修改|\n生日|1990-06-06|＞|\n"));
        click(list.getChildAt(6));
        await(() -> home.findViewById(R.id.tv_weChat) != null);
        assertEquals("", ((TextView) home.findViewById(R.id.tv_weChat)).getText().toString());
    }
}
