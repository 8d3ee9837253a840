/*
 * Binds each activity of a group to one item_group_activity row. It fills img_pic from attach and
 * tv_title from title. Taps on the share button go to the adapter's child-click listener, not to
 * the row's click.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.ActListBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * A group's activities: the first picture and the title, with a share button.
 */
public class GroupActivityAdapter extends BaseQuickAdapter<ActListBean.DataBean, BaseViewHolder> {

    public GroupActivityAdapter() {
        super(R.layout.item_group_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActListBean.DataBean item) {
        GlideUtil.load(mContext, item.getAttach(), (ImageView) helper.getView(R.id.img_pic));
        helper.setText(R.id.tv_title, item.getTitle());
        // tv_share's taps reach the child-click listener only because its id is registered here on
        // every bind.
        helper.addOnClickListener(R.id.tv_share);
    }
}
