/*
 * Shows compact member cells with an avatar and a role badge. Administrators and the creator get a
 * coloured, labelled badge, and anyone else gets none. No taps are registered here.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupMemberBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class MemAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    public MemAdapter() {
        super(R.layout.item_group_mem);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        SuperButton grade = helper.getView(R.id.btn_grade);
//        0普通用户；1管理员；2群创建人
        switch (item.getIs_manage()) {
            // The two badged roles differ only in their colour resource, mem_manager or
            // mem_create, and their label text.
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
                // GONE rather than INVISIBLE, so an ordinary member's cell takes no space for the
                // badge.
                grade.setVisibility(View.GONE);
                break;
        }
    }
}
