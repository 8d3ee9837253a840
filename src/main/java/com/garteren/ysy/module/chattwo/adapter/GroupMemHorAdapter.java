/*
 * Shows group members in a horizontal strip whose final cell is always an invite button instead of
 * a member.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupSetBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class GroupMemHorAdapter extends BaseQuickAdapter<GroupSetBean.DataBean.ArrBean, BaseViewHolder> {

    public GroupMemHorAdapter() {
        super(R.layout.item_group_mem_hor);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupSetBean.DataBean.ArrBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // The last position is drawn as the invite tile whatever its item holds, so that item's
        // avatar and nickname are never shown. Both branches set the text color, so a recycled
        // view does not keep the other branch's color.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            GlideUtil.load(mContext, R.drawable.group_icon_invite, (ImageView) helper.getView(R.id.img_head));
            helper.setText(R.id.tv_name, "邀请");
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black_80));
        } else {
            GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
            helper.setText(R.id.tv_name, item.getNickname());
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black_cc));
        }

    }
}
