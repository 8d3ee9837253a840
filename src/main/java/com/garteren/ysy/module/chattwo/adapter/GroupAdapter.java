/*
 * Shows each group as a card with its background image, name and member count; no taps are
 * registered here.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupBean;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {


    public GroupAdapter() {
        super(R.layout.item_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        GlideUtil.load(mContext, item.getBack_img(), (ImageView) helper.getView(R.id.lay_bg));
        helper.setText(R.id.tv_name, item.getGroup_name());
        RoundMessageView roundMessageView = helper.getView(R.id.msg_num);
        // The count gets the people unit appended, so a sum of 12 shows as "12人".
        helper.setText(R.id.tv_num, item.getSum() + "人");
    }
}
