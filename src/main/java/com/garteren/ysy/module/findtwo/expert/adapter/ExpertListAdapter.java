/*
 * Binds each ExpertInfoBean to an item_expert_list row. A row shows the avatar, name, intro text,
 * text and voice prices, a read-only star score, and up to three category badges taken from
 * getArr.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class ExpertListAdapter extends BaseQuickAdapter<ExpertInfoBean, BaseViewHolder> {
    public ExpertListAdapter() {
        super(R.layout.item_expert_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertInfoBean item) {
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_text, item.getText());
        // The text price shows only when is_online is 1. Otherwise its text is emptied and the
        // view is set to GONE.
        helper.setText(R.id.tv_price,item.getIs_online() == 1?"文字："+ item.getPrice() + "桃花币":"");
        helper.getView(R.id.tv_price).setVisibility(item.getIs_online() == 1?View.VISIBLE:View.GONE);
        // The voice price only has its text emptied when voice_is_online is not 1; its visibility
        // is never changed here.
        helper.setText(R.id.tv_voice, item.getVoice_is_online() == 1?"语音："+ item.getVoice_price() + "桃花币":"");
        RatingBar score = helper.getView(R.id.ratingbar);
        // The score is on a doubled scale, so "9" shows as 4.5 stars.
        score.setStar(Float.parseFloat(item.getScore())/2);
        score.setmClickable(false);
        // Badges are hidden first, then made visible as matched. Matching is by substring, so one
        // entry can turn on more than one badge.
        helper.getView(R.id.sign_law).setVisibility(View.GONE);
        helper.getView(R.id.sign_psychologist).setVisibility(View.GONE);
        helper.getView(R.id.sign_emotion).setVisibility(View.GONE);
        for (String s : item.getArr()) {
            if (s.contains("法务专家")) {
                helper.getView(R.id.sign_law).setVisibility(View.VISIBLE);
            }
            if (s.contains("心理专家")) {
                helper.getView(R.id.sign_psychologist).setVisibility(View.VISIBLE);
            }
            if (s.contains("情感专家")) {
                helper.getView(R.id.sign_emotion).setVisibility(View.VISIBLE);
            }
        }
    }
}
