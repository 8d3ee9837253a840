/*
 * Fills one row per invited user with a circular avatar, a nickname with a gender icon, the
 * registration time and an age worked out from a dash-separated birth string. The age text and the
 * gender icon share one TextView, user_sex: the icon is its left compound drawable and the age is
 * its text.
 */
package com.garteren.ysy.module.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.UserInviteListEntity;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInviteAdapter extends BaseQuickAdapter<UserInviteListEntity.DataBeanX.DataBean, BaseViewHolder> {
    public UserInviteAdapter() {
        super(R.layout.item_invite_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInviteListEntity.DataBeanX.DataBean item) {
        ImageView userImage = helper.getView(R.id.user_image);
        // With no avatar the Glide load on this view is cleared, so a reused row does not keep the
        // previous user's picture.
        if (item.getAvatar() != null) {
            Glide.with(mContext).load(item.getAvatar()).circleCrop().into(userImage);
        } else {
            Glide.with(mContext).clear(userImage);
        }
        TextView userSex = helper.getView(R.id.user_sex);
        // The gender icon and nickname are shown only when a nickname exists; without one both are
        // blanked.
        if (item.getNickname() != null) {
            // Sex 1 picks the male icon; any other value picks the female one.
            if (item.getSex() == 1) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.home_icon_male);
                // setCompoundDrawables draws a drawable at its bounds, so the bounds are first set
                // to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userSex.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.home_icon_female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userSex.setCompoundDrawables(drawable, null, null, null);
            }
            helper.setText(R.id.user_nick_name, item.getNickname());
        } else {
            userSex.setCompoundDrawables(null, null, null, null);
            helper.setText(R.id.user_nick_name, "");
        }
        // create_time is concatenated onto an empty string so it can be passed as text to
        // DateTimeUitl.getStrYear.
        helper.setText(R.id.user_invite_time, "注册时间：" + DateTimeUitl.getStrYear("" + item.getCreate_time()));
        if (item.getAge() != null) {
            // The age string is split on "-" and its first part is taken as the birth year.
            // Subtracting it from the current year gives the age in whole calendar years, ignoring
            // month and day, so a year ten below the current one shows 10.
            String[] time = item.getAge().split("-");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            int date = Integer.parseInt(str) - Integer.parseInt(time[0]);
            userSex.setText(date + "");
        } else {
            userSex.setText("");
        }
    }
}
