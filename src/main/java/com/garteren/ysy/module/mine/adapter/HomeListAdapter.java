/*
 * Binds each PlainBean to one row of the item_home_page_list layout, showing its name and data as
 * text and switching two extra views on or off from the item's fields.
 */
package com.garteren.ysy.module.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.PlainBean;

public class HomeListAdapter extends BaseQuickAdapter<PlainBean, BaseViewHolder> {
    public HomeListAdapter() {
        super(R.layout.item_home_page_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlainBean item) {
        helper.setText(R.id.tv_left, item.getName());
        helper.setText(R.id.tv_center, item.getData());
        // The tv_right view appears only for the row whose name equals this one fixed label; every
        // other row hides it with GONE, so it takes no space.
        if ("性别".equals(item.getName())) {
            helper.getView(R.id.tv_right).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_right).setVisibility(View.GONE);
        }
        // An is_edit of 0 hides the img_more arrow; any other value, such as 1, shows it.
        if (item.getIs_edit() == 0) {
            helper.getView(R.id.img_more).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.img_more).setVisibility(View.VISIBLE);
        }
    }
}
