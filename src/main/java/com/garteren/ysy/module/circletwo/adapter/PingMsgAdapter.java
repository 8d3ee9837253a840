/*
 * Binds each comment or reply notification in the message list to an item_ping row. convert reads
 * one MsgPingBean.DataBean and makes three separate choices. The first is whether the body is a
 * voice clip or plain text. The second is whether the right side shows an attached image or text.
 * The third is how the header sentence is worded. The wording depends first on whether the item's
 * uid equals the uid stored in SPManager, then on state_type and then on state. Clicks on the
 * voice block go to the adapter's child-click listener.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.MsgPingBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NiceImageView;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * The layout is fixed in the constructor, so every row, whoever it belongs to, inflates the same
 * view tree and convert only toggles parts of it.
 */
public class PingMsgAdapter extends BaseQuickAdapter<MsgPingBean.DataBean, BaseViewHolder> {

    public PingMsgAdapter() {
        super(R.layout.item_ping);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgPingBean.DataBean item) {

        TextView tvTime = helper.getView(R.id.tv_right_time);
        // Registered again on every bind; a child-click listener set on the adapter receives
        // clicks on rl_voice together with the row position.
        helper.addOnClickListener(R.id.rl_voice);
        CircleImageView img = helper.getView(R.id.img_head);
        LinearLayout lay_title = helper.getView(R.id.lay_title);
        TextView tv_name_left = helper.getView(R.id.tv_name_left);
        TextView tv_nick = helper.getView(R.id.tv_nick);
        TextView tv_name_right = helper.getView(R.id.tv_name_right);

        TextView tv_content = helper.getView(R.id.tv_content);
        NiceImageView img_attach = helper.getView(R.id.img_attach);
        TextView tv_right = helper.getView(R.id.tv_right);

        LinearLayout lay_voice = helper.getView(R.id.lay_voice);
        RelativeLayout rl_voice = helper.getView(R.id.rl_voice);
        NiceImageView img_bg = helper.getView(R.id.img_bg);
        ImageView img_voice = helper.getView(R.id.img_voice);
        TextView tv_time = helper.getView(R.id.tv_time);

        // Loads into img_head through a fresh getView call rather than the img reference above;
        // both name the same view.
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));

        // create_time is turned into its decimal string before formatting, so a value of 12345
        // reaches DateTimeUitl.timedate as "12345".
        tvTime.setText(DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));

        // Each branch sets visibility both ways because rows are recycled; without the else, a row
        // could keep the voice or text block of the item it showed before.
        if (!Utils.isNullString(item.getVoice())) {

            lay_voice.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            GlideUtil.load(mContext, item.getVoice_back(), img_bg);
            // The length gets an s suffix, so a voice_length of 12 reads 12s.
            tv_time.setText(item.getVoice_length() + "s");

        } else {

            lay_voice.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.getC_text());

        }

        if (!Utils.isNullString(item.getAttach())) {

            img_attach.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            GlideUtil.load(mContext, item.getAttach(), img_attach);

        } else {

            img_attach.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(item.getText());

        }

        // Both branches load the same drawable. asGif animates it while the item is marked as
        // playing, and asBitmap shows a still frame otherwise, so a row changes only after isPlay
        // changes and the row is rebound.
        if (item.isPlay()) {
            Glide.with(mContext).asGif()
                    .load(R.drawable.voicevideo)
                    .into(img_voice);
        } else {
            Glide.with(mContext).asBitmap()
                    .load(R.drawable.voicevideo)
                    .into(img_voice);
        }

        // When the stored "uid" equals the item's uid, the header is written from the current
        // user's side and names the other party through other_nickname.
        if (SPManager.get().getStringValue("uid").equals(item.getUid())) {

            tv_name_left.setVisibility(View.VISIBLE);
            tv_nick.setText(item.getOther_nickname());

            // state_type 0 picks the comment wording and any other value picks the reply wording.
            // state 1 picks the dynamic wording and any other value the hole wording. For example,
            // state_type 0 with state 2 sets 你评论了 and 的树洞.
            if (item.getState_type() == 0) {

                tv_name_left.setText("你评论了");

                if (item.getState() == 1) {

                    tv_name_right.setText("的动态");

                } else {

                    tv_name_right.setText("的树洞");

                }

            } else {

                tv_name_left.setText("你回复了");

                if (item.getState() == 1) {

                    tv_name_right.setText("的动态评论");

                } else {

                    tv_name_right.setText("的树洞评论");

                }
            }

        } else {

            // For other users' items the left phrase is hidden, the item's own nickname is shown,
            // and the whole verb phrase goes into tv_name_right.
            tv_name_left.setVisibility(View.GONE);
            tv_nick.setText(item.getNickname());

            if (item.getState_type() == 0) {

                if (item.getState() == 1) {

                    tv_name_right.setText("评论了你的动态");

                } else {

                    tv_name_right.setText("评论了你的树洞");

                }

            } else {

                if (item.getState() == 1) {

                    tv_name_right.setText("回复了你的动态评论");

                } else {

                    tv_name_right.setText("回复了你的树洞评论");

                }
            }

        }

    }
}
