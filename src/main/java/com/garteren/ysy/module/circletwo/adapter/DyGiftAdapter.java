/*
 * Renders gift givers in item_round_gift rows, each with the avatar, the gift image, the nickname
 * and a count written as "x" plus g_nums. The row at adapter position 0 gets the bg_gift_one
 * background and every other row gets bg_gift_two.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circle.bean.TopicRewardBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class DyGiftAdapter extends BaseQuickAdapter<TopicRewardBean, BaseViewHolder> {
    public DyGiftAdapter() {
        super(R.layout.item_round_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicRewardBean item) {
        LinearLayout bg_lay = helper.getView(R.id.bg_lay);
        GlideUtil.load(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.img_head));
        GlideUtil.load(mContext,item.getImg(),(ImageView) helper.getView(R.id.img_gift));
        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_num,"x"+item.getG_nums());
        // getAdapterPosition is the RecyclerView position, so a header added to this adapter would
        // shift which data row counts as first. NO_POSITION (-1) falls into the bg_gift_two
        // branch.
        if (helper.getAdapterPosition() != 0) {
            bg_lay.setBackgroundResource(R.drawable.bg_gift_two);
        } else {
            bg_lay.setBackgroundResource(R.drawable.bg_gift_one);
        }
    }
}
