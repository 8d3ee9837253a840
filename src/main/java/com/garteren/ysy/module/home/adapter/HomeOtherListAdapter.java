/*
 * Binds each member-only field to a row that shows only its title; the content is not bound here.
 * The button is registered as a child click, so its tap reaches the host's child-click listener
 * and not the row click.
 */
package com.garteren.ysy.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;

/**
 * The member-only fields of another user's profile: each row shows the field's title and a "查看"
 * button (tv_look) whose tap the screen handles.
 */
public class HomeOtherListAdapter extends BaseQuickAdapter<CardDetailTwoBean.DataBean.SeniorBean, BaseViewHolder> {
    public HomeOtherListAdapter() {
        super(R.layout.item_home_other_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardDetailTwoBean.DataBean.SeniorBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.addOnClickListener(R.id.tv_look);
    }
}
