/*
 * Binds each date entry of a profile to a row. The row shows the title alone, then time and
 * address joined by two spaces, for example "19:00  Park". The button is registered as a child
 * click, so its tap reaches the adapter's child-click listener rather than the row click.
 */
package com.garteren.ysy.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;

/**
 * A user's dates: title, time and place, and a "查看" button (tv_look) that opens the date.
 */
public class HomeDateListAdapter extends BaseQuickAdapter<CardDetailTwoBean.DataBean.DateBean, BaseViewHolder> {
    public HomeDateListAdapter() {
        super(R.layout.item_home_date_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardDetailTwoBean.DataBean.DateBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getTime() + "  " + item.getAddress());
        helper.addOnClickListener(R.id.tv_look);
    }
}
