/*
 * Builds one intimacy card per CloseArrayBean, with the other user on one side and the current
 * user, shown under a fixed label, on the other. Each card shows both avatars with their
 * verification and VIP badges, the other user's nickname, age and gender, and how the shared
 * intimacy total splits between the two. The card's colour theme comes from its position in the
 * list, not from the data: the first three positions get red, yellow and blue themes with a crown,
 * and later ones get a plain background. Taps on the other user's avatar go to the host's
 * item-child click listener.
 */
package com.garteren.ysy.module.mine.adapter.close;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.CloseArrayBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class CloseEachAdapter extends BaseQuickAdapter<CloseArrayBean, BaseViewHolder> {
    public CloseEachAdapter() {
        super(R.layout.item_close_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloseArrayBean item) {
        ImageView imgAuthOther = helper.getView(R.id.img_auth_other);
        LinearLayout parentLay = helper.getView(R.id.parent_lay);
        CircleImageView circleImageView = helper.getView(R.id.img_head_other);
        // Only the other user's avatar is a child click target; the current user's avatar is not
        // registered.
        helper.addOnClickListener(R.id.img_head_other);
        ImageView imgVipOther = helper.getView(R.id.img_vip_other);
        TextView tvNickOther = helper.getView(R.id.tv_nick_other);
        ImageView imgSexOther = helper.getView(R.id.img_sex_other);
        TextView tvAgeOther = helper.getView(R.id.tv_age_other);
        TextView tvCloseNumOther = helper.getView(R.id.tv_close_num_other);
        ImageView imgCrown = helper.getView(R.id.img_crown);
        CircleImageView imgCenterBg = helper.getView(R.id.img_bg_center);
        TextView tvCloseTile = helper.getView(R.id.tv_close_title);
        TextView tvCloseCenter = helper.getView(R.id.tv_close_num_center);
        ImageView imgAuthMine = helper.getView(R.id.img_auth_mine);
        CircleImageView imgHeadMine = helper.getView(R.id.img_head_mine);
        ImageView imgVipMine = helper.getView(R.id.img_vip_mine);
        TextView tvNickMine = helper.getView(R.id.tv_nick_mine);
        TextView tvCloseNumMine = helper.getView(R.id.tv_close_num_mine);
        tvNickOther.setText(item.getNickname());
        tvNickMine.setText("我");
        GlideUtil.load(mContext,item.getAvatar(),circleImageView);
        GlideUtil.load(mContext,item.getMe_avatar(),imgHeadMine);
        tvAgeOther.setText(item.getAge());
        // intimate_single is the other user's share and intimate_sum is the shared total, both
        // formatted through Utils.formatNumber.
        tvCloseNumOther.setText("贡献了" + Utils.formatNumber(item.getIntimate_single()) + "点亲密值");
        tvCloseCenter.setText(Utils.formatNumber(item.getIntimate_sum()));
        // The current user's share is derived as sum minus single, so a sum of 500 with 200 from
        // the other user shows 300 here.
        tvCloseNumMine.setText("贡献了" + Utils.formatNumber(item.getIntimate_sum() - item.getIntimate_single()) + "点亲密值");
        // Styling keys on the holder's adapter position: 0 is red, 1 is yellow and 2 is blue. Each
        // branch sets the background, centre colour, both text colours and crown visibility, so a
        // reused card never keeps the theme of its earlier position.
        switch (helper.getAdapterPosition()) {
            case 0: {
                parentLay.setBackgroundResource(R.drawable.intimacy_card_red);
                imgCenterBg.setImageResource(R.color.crown_red);
                tvCloseTile.setTextColor(mContext.getResources().getColor(R.color.crown_red_text));
                tvCloseCenter.setTextColor(mContext.getResources().getColor(R.color.crown_red_text));
                imgCrown.setVisibility(View.VISIBLE);
                imgCrown.setImageResource(R.drawable.intimacy_icon_red);
                break;
            }
            case 1: {
                parentLay.setBackgroundResource(R.drawable.intimacy_card_yellow);
                imgCenterBg.setImageResource(R.color.crown_yellow);
                tvCloseTile.setTextColor(mContext.getResources().getColor(R.color.crown_yellow_text));
                tvCloseCenter.setTextColor(mContext.getResources().getColor(R.color.crown_yellow_text));
                imgCrown.setVisibility(View.VISIBLE);
                imgCrown.setImageResource(R.drawable.intimacy_icon_yellow);
                break;
            }
            case 2: {
                parentLay.setBackgroundResource(R.drawable.intimacy_card_blue);
                imgCenterBg.setImageResource(R.color.crown_blue);
                tvCloseTile.setTextColor(mContext.getResources().getColor(R.color.crown_blue_text));
                tvCloseCenter.setTextColor(mContext.getResources().getColor(R.color.crown_blue_text));
                imgCrown.setVisibility(View.VISIBLE);
                imgCrown.setImageResource(R.drawable.intimacy_icon_blue);
                break;
            }
            // Positions past the first three use the plain bg_close_two background, reuse the red
            // centre and text colours, and hide the crown.
            default: {
                parentLay.setBackgroundResource(R.drawable.bg_close_two);
                imgCenterBg.setImageResource(R.color.crown_red);
                tvCloseTile.setTextColor(mContext.getResources().getColor(R.color.crown_red_text));
                tvCloseCenter.setTextColor(mContext.getResources().getColor(R.color.crown_red_text));
                imgCrown.setVisibility(View.GONE);
            }
        }
        // Gender 1 shows the male icon and any other value shows the female one, set as the view's
        // background rather than its image.
        if (item.getGender() == 1) {
            imgSexOther.setBackgroundResource(R.drawable.home_icon_male);
        } else {
            imgSexOther.setBackgroundResource(R.drawable.home_icon_female);
        }
        // Each verification badge is visible only when its ident flag equals 1.
        if (item.getIdent() == 1) {
            imgAuthOther.setVisibility(View.VISIBLE);
        } else {
            imgAuthOther.setVisibility(View.GONE);
        }
        if (item.getMe_ident() == 1) {
            imgAuthMine.setVisibility(View.VISIBLE);
        } else {
            imgAuthMine.setVisibility(View.GONE);
        }
        // VIP levels 1, 2 and 3 map to the mine_icon_gold, mine_icon_platinu and
        // mine_icon_diamondvip drawables. Any other level makes the badge INVISIBLE, so it keeps
        // its space and the row layout does not shift.
        switch (item.getV_id()) {
            case 1: {
                imgVipOther.setVisibility(View.VISIBLE);
                imgVipOther.setImageResource(R.drawable.mine_icon_gold);
                break;
            }
            case 2: {
                imgVipOther.setVisibility(View.VISIBLE);
                imgVipOther.setImageResource(R.drawable.mine_icon_platinu);
                break;
            }
            case 3: {
                imgVipOther.setVisibility(View.VISIBLE);
                imgVipOther.setImageResource(R.drawable.mine_icon_diamondvip);
                break;
            }
            default: {
                imgVipOther.setVisibility(View.INVISIBLE);
                break;
            }
        }
        // The same level-to-badge mapping is applied to the current user's me_vid.
        switch (item.getMe_vid()) {
            case 1: {
                imgVipMine.setVisibility(View.VISIBLE);
                imgVipMine.setImageResource(R.drawable.mine_icon_gold);
                break;
            }
            case 2: {
                imgVipMine.setVisibility(View.VISIBLE);
                imgVipMine.setImageResource(R.drawable.mine_icon_platinu);
                break;
            }
            case 3: {
                imgVipMine.setVisibility(View.VISIBLE);
                imgVipMine.setImageResource(R.drawable.mine_icon_diamondvip);
                break;
            }
            default: {
                imgVipMine.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
