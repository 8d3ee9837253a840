/*
 * Lists group members whose request has been accepted, with avatar, name, age, star sign and a
 * gender icon, and a fixed approved label in the time slot. Avatar taps go to the adapter's child
 * click listener.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class GroupAgoAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    public GroupAgoAdapter() {
        super(R.layout.item_group_mem_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        helper.addOnClickListener(R.id.img_head);
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_time, "已同意");
        helper.setText(R.id.tv_age, item.getAge() + "");
        // Utils.getStar maps the stored constellation value to a name, then the sign suffix is
        // appended.
        helper.setText(R.id.tv_star, Utils.getStar(item.getConstellation()) + "座");
        // Only gender 1 gets the male icon; any other value, including 0 or an unset one, shows
        // the female icon.
        if (item.getGender() == 1) {
            GlideUtil.load(mContext, R.drawable.home_icon_male, (ImageView) helper.getView(R.id.img_sex));
        } else {
            GlideUtil.load(mContext, R.drawable.home_icon_female, (ImageView) helper.getView(R.id.img_sex));
        }

    }
}
