/*
 * Binds each ArrBean into one item_ping_list row showing nickname, formatted creation time,
 * avatar, a gender icon and a one-line profile summary. BaseQuickAdapter inflates the layout and
 * calls convert for each row, so everything shown comes from that row's item.
 */
package com.garteren.ysy.module.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.PingListBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class PingListAdapter extends BaseQuickAdapter<PingListBean.DataBean.ArrBean, BaseViewHolder> {
    public PingListAdapter() {
        super(R.layout.item_ping_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PingListBean.DataBean.ArrBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        // create_time is turned into a string before DateTimeUitl.getTimePoint formats it, and the
        // result is appended to a fixed label.
        helper.setText(R.id.tv_time, "操作时间："+ DateTimeUitl.getTimePoint(String.valueOf(item.getCreate_time())));
        GlideUtil.load(mContext, item.getAvatar(), (ImageView)helper.getView(R.id.img_head));
        ImageView imgSex = helper.getView(R.id.img_sex);
        // Only gender 2 selects the female icon; any other value, including 0, shows the male
        // icon.
        imgSex.setImageResource(item.getGender()==2? R.drawable.home_icon_female: R.drawable.home_icon_male);
        // Builds "age | star座 | education | heightcm | weightkg" with the star text from
        // Utils.getStar, so age 25, height 170 and weight 60 read "25 | …座 | … | 170cm | 60kg".
        helper.setText(R.id.tv_sign, new StringBuffer().append(item.getAge()).append(" | ").append(Utils.getStar(item.getConstellation())+ "座 | ").append(item.getEducation()).append(" | ").append(item.getHeight()+"cm | ").append(item.getWeight()+"kg").toString());
    }

}
