/*
 * Binds each reply of a comment (a CommentSubBean) into an item_all_comment row. Each row shows
 * the author's nickname after an "@", the reply text and the like count, and it shows the "@"
 * target of a reply only when the item is itself a reply. The icon beside the like count follows
 * is_good, and taps on the count go to the adapter's item child click listener.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;

public class AllComAdapter extends BaseQuickAdapter<HoleCommentBean.DataBean.CommentSubBean, BaseViewHolder> {

    public AllComAdapter() {
        super(R.layout.item_all_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoleCommentBean.DataBean.CommentSubBean item) {
        // Registers tv_like as a child click target, so a tap on the like count reaches the host's
        // OnItemChildClickListener rather than the row's item click.
        helper.addOnClickListener(R.id.tv_like);
        helper.setText(R.id.user1, "@"+item.getNickname());
        helper.setText(R.id.tv_content, item.getText());
        helper.setText(R.id.tv_like, item.getGood() + "");
        TextView tv_like = helper.getView(R.id.tv_like);
        // Both branches set visibility because rows are recycled, so a row that last showed a
        // reply would otherwise keep showing the reply label and target.
        if (item.getIs_reply()==1){
            helper.getView(R.id.reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.user2).setVisibility(View.VISIBLE);
            helper.setText(R.id.user2, "@"+item.getOther_nickname());
        }else{
            helper.getView(R.id.reply).setVisibility(View.GONE);
            helper.getView(R.id.user2).setVisibility(View.GONE);
        }
        // is_good 1 shows the pressed icon, and any other value shows the normal one.
        if (item.getIs_good() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // the intrinsic size first, or the icon would not appear at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }


    }
}
