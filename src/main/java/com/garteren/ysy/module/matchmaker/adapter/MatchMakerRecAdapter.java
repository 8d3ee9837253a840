/*
 * Binds MatchUserBean entries into item_record_maker rows for the match maker's recommendation
 * list. Beyond the name, image, summary line, photo badge and verification label, each row shows
 * the assessment text and an operate button. The button and a state view change with is_success,
 * and taps on the operate button reach the adapter's child-click listener.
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
 * 红娘推荐列表
 */
public class MatchMakerRecAdapter extends BaseQuickAdapter<MatchUserBean, BaseViewHolder> {


    public MatchMakerRecAdapter() {
        super(R.layout.item_record_maker);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchUserBean item) {
        // Makes taps on tv_operate reach the item-child click listener, so the host can act on the
        // row's is_success state.
        helper.addOnClickListener(R.id.tv_operate);
        helper.setText(R.id.tv_maker_name, item.getName());
        GlideUtil.loadRetangle(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_maker));
        // Shows, for example, "30岁  175cm  " followed by the education, two spaces and the pay.
        helper.setText(R.id.tv_age, item.getAge() + "岁  " + item.getHeight() + "cm  " + item.getEducation()
                + "  " + item.getMonthly_pay());
        helper.getView(R.id.tv_photo).setVisibility(item.getIs_photo() == 1? View.VISIBLE : View.GONE);
        TextView tv = helper.getView(R.id.tv_property);
        helper.setText(R.id.tv_apprise, item.getAssess());
        // If is_assets is 1, the assets text wins even when is_education is also 1. Otherwise
        // education is shown when flagged, and the real-name text when it is not.
        if(item.getIs_assets()==1){
            tv.setText("资产已认证");
        }else {
            if(item.getIs_education()==1){
                tv.setText("学历已认证");
            }else {
                tv.setText("实名已认证");
            }
        }
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_opr = helper.getView(R.id.tv_operate);
        // Every branch sets the visibility of both views because list rows are recycled. A branch
        // that left one unset could show the previous row's state. With is_success 1 the operate
        // text is in the theme colour and the state is hidden. With 2 the state shows and the
        // operate text turns pink. Any other value hides both views.
        if(item.getIs_success() == 1){
            tv_opr.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
            tv_opr.setText("标记为成功约见");
            tv_opr.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else if(item.getIs_success() == 2){
            tv_state.setVisibility(View.VISIBLE);
            tv_opr.setVisibility(View.VISIBLE);
            tv_opr.setText("取消标记");
            tv_opr.setTextColor(mContext.getResources().getColor(R.color.text_pink));
        }else {
            tv_opr.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
        }
    }
}
