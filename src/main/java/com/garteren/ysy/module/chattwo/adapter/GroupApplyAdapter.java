/*
 * Lists pending join requests with the applicant's profile and reject and accept buttons. Taps on
 * both buttons and on the avatar go to the adapter's child click listener, which decides what
 * happens to the row. Age, star sign and gender are shown the same way as in the approved list.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class GroupApplyAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    public GroupApplyAdapter() {
        super(R.layout.item_apply_now);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        helper.addOnClickListener(R.id.btnNot);
        helper.addOnClickListener(R.id.btnSure);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.img_head);
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge() + "");
        helper.setText(R.id.tv_star, Utils.getStar(item.getConstellation()) + "座");
        // Any gender other than 1 falls through to the female icon.
        if (item.getGender() == 1) {
            GlideUtil.load(mContext, R.drawable.home_icon_male, (ImageView) helper.getView(R.id.img_sex));
        } else {
            GlideUtil.load(mContext, R.drawable.home_icon_female, (ImageView) helper.getView(R.id.img_sex));
        }
    }
}
