/*
 * Gives the Mine tab user two coupons on the shared test server. It then checks that
 * MyCouponActivity shows the usable coupon on its first pager page and the other on its second,
 * and that using a coupon opens the blind-date services screen.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.find.business.tuodan.TuodanActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Coupons from the Mine tab: the usable ones and the used or expired ones, and using one.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Returns the list inside the pager's child at this index. It relies on both pages having been
     * created, which the test waits for first.
     */
    private static RecyclerView page(MyCouponActivity coupons, int index) {
        ViewPager pager = coupons.findViewById(R.id.vp);
        return (RecyclerView) pager.getChildAt(index).findViewById(R.id.recyclerView);
    }

    @Test
    public void usableCouponsAreApartFromExpiredOnesAndOneLeadsToWhatItPaysFor() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000601");
        SERVER.server.mine.giveCoupon(mine.uid, "脱单服务券", "50", 1, 7);
        // This coupon's arguments differ from the first coupon's so that it lands on the
        // used-or-expired page.
        SERVER.server.mine.giveCoupon(mine.uid, "咨询券", "20", 2, -1);
        MyCouponActivity coupons = mine.openEntry(R.id.tv_coupon, MyCouponActivity.class);
        await(() -> ((ViewPager) coupons.findViewById(R.id.vp)).getChildCount() == 2 && page(coupons, 0).getChildCount() == 1);
        String usable = MineTab.rows(page(coupons, 0));
        assertTrue(usable, usable.startsWith("￥50|脱单服务券|"));
        // Only a usable coupon's row ends with the use button's label.
        assertTrue(usable, usable.endsWith("去使用|\n"));

        ((ViewPager) coupons.findViewById(R.id.vp)).setCurrentItem(1);
        // The second page is selected before waiting on its rows.
        await(() -> page(coupons, 1).getChildCount() == 1);
        assertTrue(MineTab.rows(page(coupons, 1)), MineTab.rows(page(coupons, 1)).startsWith("￥20|咨询券|"));

        View use = page(coupons, 0).getChildAt(0).findViewById(R.id.tv_use);
        // Using the service coupon opens TuodanActivity.
        click(use);
        next(coupons, TuodanActivity.class);
    }
}
