/*
 * Binds each TopicBean to an item_topic_banner cell, writing its text as the topic title and
 * loading its image into the background view.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class TopicBannerAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    public TopicBannerAdapter() {
        super(R.layout.item_topic_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {

        helper.setText(R.id.tv_topic, item.getText());
        // The image is loaded again on every bind, so a recycled cell picks up the new topic's
        // picture.
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_bg));

    }
}
