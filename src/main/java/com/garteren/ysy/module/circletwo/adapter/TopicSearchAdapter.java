/*
 * Binds TopicBean search results to item_topic_all rows, each showing a title, a count and a hot
 * badge.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.TopicBean;

public class TopicSearchAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    public TopicSearchAdapter() {
        super(R.layout.item_topic_all);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {

        helper.setText(R.id.topic_title, item.getText());
        helper.setText(R.id.tv_num, item.getSum());
        // A hot value of 1 shows the badge and any other value hides it; both cases are set so
        // recycled rows don't keep it.
        helper.getView(R.id.btn_hot).setVisibility(item.getHot() == 1?View.VISIBLE:View.GONE);

    }
}
