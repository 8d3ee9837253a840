/*
 * Lists invitation reward entries in the item_wallet_detial layout with a circular avatar,
 * formatted time, nickname, reward amount and reason.
 */
package com.garteren.ysy.module.mine.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.InvitationDetailListEntity;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

public class UserInviteDetialAdapter extends BaseQuickAdapter<InvitationDetailListEntity.DataBeanX.DataBean, BaseViewHolder> {
    public UserInviteDetialAdapter() {
        super(R.layout.item_wallet_detial);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationDetailListEntity.DataBeanX.DataBean item) {
        ImageView moneyImg = helper.getView(R.id.money_img);
        Glide.with(mContext).load(item.getAvatar()).circleCrop().into(moneyImg);
        // create_time is turned into text and formatted by DateTimeUitl.getStrMoneyTime.
        helper.setText(R.id.money_time, DateTimeUitl.getStrMoneyTime(item.getCreate_time()+""));
        helper.setText(R.id.money_title, item.getNickname());
        // Every amount is shown as a gain with a leading "+", so a number of 5 reads "+5", and it
        // is drawn in one fixed dark colour set on each bind.
        helper.setText(R.id.money_price, "+" + item.getNumber());
        helper.setTextColor(R.id.money_price, Color.parseColor("#FF222222"));
        helper.setText(R.id.money_now_type, item.getReason());
    }
}
