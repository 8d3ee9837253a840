/*
 * Builds each row of the like-notification list from MsgPingBean entries. The stored uid decides
 * the direction of each row. When it matches the entry's uid, the row reads as something the
 * current user liked and names the other party by other_nickname. Otherwise it reads as someone
 * else's like on the user's content and uses nickname. state_type then picks the item versus a
 * comment on it, and state picks between the two content kinds, giving four wordings per
 * direction. The right side shows the attachment thumbnail if one exists, and the liked text
 * otherwise.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.MsgPingBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NiceImageView;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

public class LikeMsgTwoAdapter extends BaseQuickAdapter<MsgPingBean.DataBean, BaseViewHolder> {

    public LikeMsgTwoAdapter() {
        super(R.layout.item_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgPingBean.DataBean item) {
        TextView tvRightTime = helper.getView(R.id.tv_right_time);
        CircleImageView imgHead = helper.getView(R.id.img_head);
        LinearLayout layTitle = helper.getView(R.id.lay_title);
        TextView tvNameLeft = helper.getView(R.id.tv_name_left);
        TextView tvNick = helper.getView(R.id.tv_nick);
        TextView tvNameRight = helper.getView(R.id.tv_name_right);
        NiceImageView imgAttach = helper.getView(R.id.img_attach);
        TextView tvRight = helper.getView(R.id.tv_right);
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        // A non-empty attachment replaces the right-side text with its image, so exactly one of
        // the two is visible in each row.
        if (!Utils.isNullString(item.getAttach())) {
            imgAttach.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            GlideUtil.load(mContext, item.getAttach(), imgAttach);
        } else {
            imgAttach.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(item.getText());
        }
        // A match with the saved uid means the current user gave the like, so the "你点赞了" prefix
        // shows and the middle holds the other party's nickname.
        if (SPManager.get().getStringValue("uid").equals(item.getUid())) {
            tvNameLeft.setVisibility(View.VISIBLE);
            tvNick.setText(item.getOther_nickname());
            tvNameLeft.setText("你点赞了");
            // A state_type of 0 means the liked item itself and any other value a comment on it; a
            // state of 1 and any other value choose between the two content kinds in the suffix.
            if (item.getState_type() == 0) {
                if (item.getState() == 1)
                    tvNameRight.setText("的动态");
                else
                    tvNameRight.setText("的树洞");
            } else {
                if (item.getState() == 1)
                    tvNameRight.setText("的动态评论");
                else
                    tvNameRight.setText("的树洞评论");
            }
        } else {
            // The prefix is hidden here because each suffix already carries the verb for a like
            // received.
            tvNameLeft.setVisibility(View.GONE);
            tvNick.setText(item.getNickname());
            if (item.getState_type() == 0) {
                if (item.getState() == 1)
                    tvNameRight.setText("点赞了你的动态");
                else
                    tvNameRight.setText("点赞了你的树洞");
            } else {
                if (item.getState() == 1)
                    tvNameRight.setText("点赞了你的动态评论");
                else
                    tvNameRight.setText("点赞了你的树洞评论");
            }
        }
        // create_time is turned into a string and formatted by getStandardDate, not by the
        // timedate call the other rows use.
        tvRightTime.setText(DateTimeUitl.getStandardDate(String.valueOf(item.getCreate_time())));
    }
}
