/*
 * Binds each voice comment to a row: author avatar and name, gender icon, age, publish time, voice
 * length, like count and reward badge. Taps on the voice bar and the like counter are registered
 * as child clicks for the host screen. The entry's isPlay flag decides whether the voice icon
 * animates, so playback state is shown by changing the entry and binding the row again.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class HoleVoiceAdapter extends BaseQuickAdapter<HoleCommentBean.DataBean, BaseViewHolder> {

    public HoleVoiceAdapter() {
        super(R.layout.item_hole_voice);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoleCommentBean.DataBean item) {
        helper.addOnClickListener(R.id.rl_voice);
        helper.addOnClickListener(R.id.tv_like);
        CircleImageView imgHead = helper.getView(R.id.img_head);

        TextView tvName = helper.getView(R.id.tv_name);
        ImageView imgSex = helper.getView(R.id.img_sex);
        TextView tvAge = helper.getView(R.id.tv_age);
        ImageView imgVip = helper.getView(R.id.img_vip);
        TextView tvLike = helper.getView(R.id.tv_like);
        RelativeLayout rlVoice = helper.getView(R.id.rl_voice);
        ImageView imgVoice = helper.getView(R.id.img_voice);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTimeHole = helper.getView(R.id.tv_time_hole);
        ImageView imgBg = helper.getView(R.id.img_bg);

        GlideUtil.load(mContext, item.getVoice_back(), imgBg);
        // A gender of 1 shows the male icon; any other value shows the female icon.
        GlideUtil.load(mContext, item.getGender() == 1 ? R.drawable.home_icon_male : R.drawable.home_icon_female, imgSex);
        tvAge.setText(item.getAge());
        tvTimeHole.setText("发布于"+DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        // The name turns blue when lz is 1 and gray otherwise.
        if (item.getLz() == 1)
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_blue_ff));
        else
            tvName.setTextColor(mContext.getResources().getColor(R.color.black_66));
        helper.setText(R.id.tv_name, item.getNickname());
        GlideUtil.load(mContext, item.getAvatar(), imgHead);
        // The numbers are joined with an empty string to make text instead of calling
        // TextView.setText(int), which expects a resource id; a voice length of 8 shows as "8s".
        tvLike.setText(item.getGood() + "");
        tvTime.setText(item.getVoice_length() + "s");
        // setBounds is needed because setCompoundDrawables uses the drawable's existing bounds; an
        // is_good of 1 picks the highlighted icon.
        if (item.getIs_good() == 1) {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        } else {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        }
        //是否打赏
        if (item.getIs_reward() == 1) {
            helper.getView(R.id.img_reward).setVisibility(View.VISIBLE);
        } else
            helper.getView(R.id.img_reward).setVisibility(View.GONE);
        // While playing, the drawable loads as an animated GIF; otherwise it loads as a still
        // bitmap.
        if (item.isPlay())
            Glide.with(mContext).asGif().load(R.drawable.voicevideo).into(imgVoice);
        else
            Glide.with(mContext).asBitmap().load(R.drawable.voicevideo).into(imgVoice);

    }
}
