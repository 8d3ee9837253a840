/*
 * Renders a group's full member list: profile, a role badge, a status line, and a more-actions
 * icon whose visibility depends on the viewer's own role, read from LoginUtil. Taps on the avatar
 * and the more icon go to the adapter's child click listener.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class GroupDetailAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    public GroupDetailAdapter() {
        super(R.layout.item_group_mem_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.icon_more);
        ImageView imageView = helper.getView(R.id.icon_more);
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        SuperButton grade = helper.getView(R.id.btn_grade);
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge() + "");
        helper.setText(R.id.tv_star, Utils.getStar(item.getConstellation()) + "座");
        if (item.getGender() == 1) {
            GlideUtil.load(mContext, R.drawable.home_icon_male, (ImageView) helper.getView(R.id.img_sex));
        } else {
            GlideUtil.load(mContext, R.drawable.home_icon_female, (ImageView) helper.getView(R.id.img_sex));
        }
        // The more icon shows only when the row is not the viewer, the row member is not the
        // creator, and the viewer's manager flag is 1 or 2. For example, a viewer with flag 1 sees
        // it on an ordinary member but not on their own row or the creator's. INVISIBLE keeps the
        // icon's space, so rows stay aligned.
        if (!LoginUtil.getUid().equals(item.getUid()) && item.getIs_manage() != 2) {
            if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

//        0普通用户；1管理员；2群创建人
        switch (item.getIs_manage()) {
            case 1:
                grade.setVisibility(View.VISIBLE);
                grade.setShapeSolidColor(mContext.getResources().getColor(R.color.mem_manager)).setUseShape();
                grade.setText("管理员");
                break;
            case 2:
                grade.setVisibility(View.VISIBLE);
                grade.setShapeSolidColor(mContext.getResources().getColor(R.color.mem_create)).setUseShape();
                grade.setText("创建人");
                break;
            default:
                // GONE removes the badge's space for ordinary members.
                grade.setVisibility(View.GONE);
                break;
        }


        // A muted member shows the muted text even when online; only unmuted members get the
        // online line or the last-active line.
        if (item.getIs_gae() == 1) {
            helper.setText(R.id.tv_time, "已被禁言");
        } else {
            if (item.getOnline() == 1) {
                helper.setText(R.id.tv_time, "正在游来游去");
            } else {
                // Offline members get a two-line label whose second line is the last login time,
                // formatted by DateTimeUitl.getStandardDate.
                helper.setText(R.id.tv_time, "上次活跃\n" + DateTimeUitl.getStandardDate(item.getLastlogintime()));
            }
        }

    }
}
