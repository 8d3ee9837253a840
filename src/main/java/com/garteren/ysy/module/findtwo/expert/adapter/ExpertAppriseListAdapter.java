/*
 * Binds each ExpertRateBean to an item_expert_rate row. A row shows the avatar, text, name, a
 * formatted creation time and a star rating that the user cannot change.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertRateBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class ExpertAppriseListAdapter extends BaseQuickAdapter<ExpertRateBean, BaseViewHolder> {
    public ExpertAppriseListAdapter() {
        super(R.layout.item_expert_rate);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertRateBean item) {
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_content, item.getText());
        helper.setText(R.id.tv_name, item.getName());
        // The creation time is turned into a string by concatenation before DateTimeUitl formats
        // it.
        helper.setText(R.id.tv_time, DateTimeUitl.getStandardDate(item.getCreate_time() + ""));
        RatingBar score = helper.getView(R.id.ratingbar);
        // sum is on a doubled scale, so "8" shows as 4 stars. When sum is null or empty the stars
        // are not set, and a recycled row keeps its earlier value.
        if(!Utils.isNullString(item.getSum())){
            score.setStar(Float.parseFloat(item.getSum())/2);
        }
        // Clicking is turned off on every bind, so the rating is display-only.
        score.setmClickable(false);
    }
}
