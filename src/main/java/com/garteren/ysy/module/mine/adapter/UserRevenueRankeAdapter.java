/*
 * Shows one award entry per row in the item_ranke layout with an avatar loaded through Glide
 * without cropping, the nickname, and a line combining the reason and the amount.
 */
package com.garteren.ysy.module.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.AwardListEntity;

public class UserRevenueRankeAdapter extends BaseQuickAdapter<AwardListEntity.DataBean, BaseViewHolder> {
    public UserRevenueRankeAdapter() {
        super(R.layout.item_ranke);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardListEntity.DataBean item) {
        ImageView userImage = helper.getView(R.id.user_image);
        Glide.with(mContext).load(item.getAvatar()).into(userImage);
        helper.setText(R.id.user_name, item.getNickname());
        // The line joins a fixed prefix, the reason text, the number and a currency suffix with no
        // spaces between them.
        helper.setText(R.id.rank_number, "获得" + item.getReason() + item.getNumber()+"元");
    }
}
