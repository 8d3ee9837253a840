/*
 * Binds MatchUserBean entries into item_match_client rows. Each row shows the name, an image, one
 * summary line, a photo badge and a single verification label picked from the bean's flags.
 */
package com.garteren.ysy.module.matchmaker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * 尖端会员列表
 */
public class MatchClientAdapter extends BaseQuickAdapter<MatchUserBean, BaseViewHolder> {

    public MatchClientAdapter() {
        super(R.layout.item_match_client);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchUserBean item) {
        helper.setText(R.id.tv_maker_name, item.getName());
        GlideUtil.loadRetangle(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_maker));
        // Joins four fields with two-space gaps. For example, age 30 and height 175 give "30岁
        // 175cm  ", followed by the education, two spaces and the monthly pay.
        helper.setText(R.id.tv_age, item.getAge() + "岁  " + item.getHeight() + "cm  " + item.getEducation()
                + "  " + item.getMonthly_pay());
        // The badge appears only when is_photo equals 1. Any other value uses GONE, so the badge
        // takes no space.
        helper.getView(R.id.tv_photo).setVisibility(item.getIs_photo() == 1 ? View.VISIBLE : View.GONE);
        TextView tv = helper.getView(R.id.tv_property);
        // Assets rank above education. A row with both flags set to 1 shows "资产已认证", and a row
        // with neither flag falls through to the real-name text.
        if(item.getIs_assets()==1){
            tv.setText("资产已认证");
        }else {
            if(item.getIs_education()==1){
                tv.setText("学历已认证");
            }else {
                tv.setText("实名已认证");
            }
        }
    }
}
