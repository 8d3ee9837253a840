/*
 * Shows vote results as one progress bar per option, each scaled against the item's max sum.
 */
package com.garteren.ysy.module.chattwo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.VoteDetailEndBean;
import com.garteren.ysy.widget.address.RxRoundProgressBar;

import java.util.Random;

public class VoteAdapter extends BaseQuickAdapter<VoteDetailEndBean.DataBean.OptionBean, BaseViewHolder> {


    public VoteAdapter() {
        super(R.layout.item_progress);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteDetailEndBean.DataBean.OptionBean item) {
        RxRoundProgressBar view = helper.getView(R.id.progree);
        helper.setText(R.id.tv_name, item.getOption());
        helper.setText(R.id.tv_sum, item.getSum() + "票");
        // With a max of 10 and a sum of 4, the bar fills to 40%.
        view.setMax(item.getMaxSum());
        view.setProgress(item.getSum());
        // random opaque color
        view.setProgressColor(new Random().nextInt(16777215) | 0xff000000);
        view.setAnimation(view, view.getProgress());
    }
}
