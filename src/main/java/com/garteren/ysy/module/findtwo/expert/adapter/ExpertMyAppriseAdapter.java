/*
 * Binds each ExpertRateBean to an item_expert_my_rate row showing the avatar, text, name and a
 * read-only star rating. The img_more button is passed to the host through the adapter's
 * child-click listener.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertRateBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class ExpertMyAppriseAdapter extends BaseQuickAdapter<ExpertRateBean, BaseViewHolder> {
    public ExpertMyAppriseAdapter() {
        super(R.layout.item_expert_my_rate);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertRateBean item) {
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_content, item.getText());
        helper.setText(R.id.tv_name, item.getName());
        // Clicks on img_more go to the adapter's child-click listener along with the row position.
        helper.addOnClickListener(R.id.img_more);
        RatingBar score = helper.getView(R.id.ratingbar);
        // sum is halved, so "10" shows as 5 stars. When sum is null or empty the stars are not
        // set.
        if(!Utils.isNullString(item.getSum())){
            score.setStar(Float.parseFloat(item.getSum())/2);
        }
        score.setmClickable(false);
    }
}
