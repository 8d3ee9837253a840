/*
 * Binds HighQualityMemBean.DataBean entries into item_high_quality_mem rows for a BaseQuickAdapter
 * list. Each row shows a rectangular head image, name, age, education, height and monthly pay, and
 * exposes one tappable go button.
 */
package com.garteren.ysy.module.matchmaker.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.matchmaker.bean.HighQualityMemBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * 优质会员列表
 */
public class HighQualityAdapter extends BaseQuickAdapter<HighQualityMemBean.DataBean, BaseViewHolder> {

    public HighQualityAdapter() {
        super(R.layout.item_high_quality_mem);
    }

    @Override
    protected void convert(BaseViewHolder helper, HighQualityMemBean.DataBean item) {
        // Registering btn_go sends its taps, with the row position, to the adapter's item-child
        // click listener instead of the whole-row item click.
        helper.addOnClickListener(R.id.btn_go);
        GlideUtil.loadRetangle(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_head));
        // Units are appended: for example, age 28 shows as "28岁" and height 170 as "170cm".
        // Education and pay are shown as supplied.
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        helper.setText(R.id.tv_edu, item.getEducation());
        helper.setText(R.id.tv_height, item.getHeight() + "cm");
        helper.setText(R.id.tv_income, item.getMonthly_pay());
        helper.setText(R.id.tv_name, item.getName());
    }
}
