/*
 * Binds the nested replies under one parent comment into item_dy_child rows. Each row shows the
 * nickname, the text, the like count and, for replies, the target's nickname. The like icon
 * follows whatgood. DyParentAdapter creates one of these adapters for each parent row it binds and
 * listens for row taps on it, while taps on the like count go through the item child click
 * listener.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;

public class DyChildAdapter extends BaseQuickAdapter<ChildCommentBean, BaseViewHolder> {
    public DyChildAdapter() {
        super(R.layout.item_dy_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildCommentBean item) {
        // Only the like count is a child click target, and a tap elsewhere on the row fires the
        // item click that DyParentAdapter forwards.
        helper.addOnClickListener(R.id.tv_like);
        helper.setText(R.id.user1, item.getNickname());
        helper.setText(R.id.tv_content, item.getText());
        helper.setText(R.id.tv_like, item.getGood() + "");
        TextView tv_like = helper.getView(R.id.tv_like);
        // whatgood 1 shows the pressed icon and any other value shows the normal one, and bounds
        // are set first because setCompoundDrawables uses them as given.
        if (item.getWhatgood() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }

        // Both branches set visibility so a recycled row drops the reply target it showed for an
        // earlier item.
        if (item.getIs_reply()==1){
            helper.getView(R.id.reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.user2).setVisibility(View.VISIBLE);
            helper.setText(R.id.user2, item.getOther_nickname());
        }else{
            helper.getView(R.id.reply).setVisibility(View.GONE);
            helper.getView(R.id.user2).setVisibility(View.GONE);
        }

    }
}
