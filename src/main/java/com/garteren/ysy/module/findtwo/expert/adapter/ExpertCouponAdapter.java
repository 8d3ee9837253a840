/*
 * Binds each StartExpertBean.DataBean to an item_pop_coupon row, with the name as text and a radio
 * button that reflects isCheck. Clicks on the button go to the adapter's child-click listener, so
 * the host decides what selection means.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.findtwo.bean.StartExpertBean;

public class ExpertCouponAdapter extends BaseQuickAdapter<StartExpertBean.DataBean, BaseViewHolder> {
    public ExpertCouponAdapter() {
        super(R.layout.item_pop_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartExpertBean.DataBean item) {
        helper.setText(R.id.tv_content, item.getName());
        helper.addOnClickListener(R.id.btn_use);
        RadioButton btnUse = helper.getView(R.id.btn_use);
        // The checked state is set in both branches, so a recycled row never shows a stale check.
        if(item.isCheck()){
            btnUse.setChecked(true);
        }else {
            btnUse.setChecked(false);
        }
    }
}
