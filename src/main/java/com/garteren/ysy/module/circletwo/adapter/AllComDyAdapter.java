/*
 * Fills item_all_comment_dy rows from ChildCommentBean replies. Each row holds the author's
 * nickname and avatar, the text, the like count, the relative update time and, for replies, the
 * target's nickname with no "@" prefix. The liked state comes from whatgood. Taps on the like
 * count and on the avatar are both routed to the adapter's item child click listener, which tells
 * them apart by view id.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class AllComDyAdapter extends BaseQuickAdapter<ChildCommentBean, BaseViewHolder> {
    public AllComDyAdapter() {
        super(R.layout.item_all_comment_dy);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildCommentBean item) {
        helper.addOnClickListener(R.id.tv_like);
        // The avatar is a second child click target, so the host must check the view id to tell an
        // avatar tap from a like tap.
        helper.addOnClickListener(R.id.img_head);
        helper.setText(R.id.user1, item.getNickname());
        helper.setText(R.id.tv_content, item.getText());
        helper.setText(R.id.tv_like, item.getGood() + "");
        TextView tv_like = helper.getView(R.id.tv_like);
        // Visibility is set in both branches because a recycled row would otherwise keep the reply
        // label from its last item.
        if (item.getIs_reply()==1){
            helper.getView(R.id.reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.user2).setVisibility(View.VISIBLE);
            helper.setText(R.id.user2, item.getOther_nickname());
        }else{
            helper.getView(R.id.reply).setVisibility(View.GONE);
            helper.getView(R.id.user2).setVisibility(View.GONE);
        }
        // update_time is turned into a string with String.valueOf because getStandardDate takes a
        // String, and how that string is formatted is left to DateTimeUitl.
        helper.setText(R.id.tv_time, DateTimeUitl.getStandardDate(String.valueOf(item.getUpdate_time())));
        // whatgood 1 selects the pressed like icon, and any other value, 0 included, selects the
        // normal one.
        if (item.getWhatgood() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }
        // The avatar is reloaded on every bind, so a recycled row never keeps the previous item's
        // picture.
        GlideUtil.load(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.img_head));

    }
}
