/*
 * Binds each coupon to an item_coupon row. The row's action button is exposed to the list's
 * child-click listener, which decides where a tap leads.
 */
package com.garteren.ysy.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.MyCouponBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

/**
 * One coupon: its name, its value, until when it can be used, and (while usable) the button that
 * leads to what it pays for.
 */
public class CouponAdapter extends BaseQuickAdapter<MyCouponBean.DataBean, BaseViewHolder> {

    public CouponAdapter() {
        super(R.layout.item_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_money, "￥" + item.getMoney());
        helper.setText(R.id.tv_time, "有效期至" + DateTimeUitl.getTime(String.valueOf(item.getEnd_time())));
        // Only status 1 counts as usable. Any other value shows 已使用 and disables the button, so
        // taps on it reach no listener even though one is registered below.
        helper.setText(R.id.tv_use, item.getStatus() == 1 ? "去使用" : "已使用");
        helper.getView(R.id.tv_use).setEnabled(item.getStatus() == 1);
        helper.addOnClickListener(R.id.tv_use);
    }
}
