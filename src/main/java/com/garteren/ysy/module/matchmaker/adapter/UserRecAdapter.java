/*
 * Binds MatchUserBean entries into item_record_maker_user rows for a user viewing the current
 * match maker's recommendations. The rows reuse the summary, photo badge and verification label
 * seen in the other adapters and show the assessment in tv_content. The go button's text and
 * colouring follow is_success, and taps on it go to the adapter's child-click listener.
 */
package com.garteren.ysy.module.matchmaker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * 用户查看当前红娘推荐列表
 */
public class UserRecAdapter extends BaseQuickAdapter<MatchUserBean, BaseViewHolder> {


    public UserRecAdapter() {
        super(R.layout.item_record_maker_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchUserBean item) {
        helper.setText(R.id.tv_maker_name, item.getName());
        // Sends btn_go taps, with the row position, to the item-child click listener instead of
        // the row click.
        helper.addOnClickListener(R.id.btn_go);
        GlideUtil.loadRetangle(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_maker));
        helper.setText(R.id.tv_age, item.getAge() + "岁  " + item.getHeight() + "cm  " + item.getEducation()
                + "  " + item.getMonthly_pay());
        helper.getView(R.id.tv_photo).setVisibility(item.getIs_photo() == 1? View.VISIBLE : View.GONE);
        TextView tv = helper.getView(R.id.tv_property);
        helper.setText(R.id.tv_content, item.getAssess());
        SuperButton btn_go = helper.getView(R.id.btn_go);
        // Each case restyles btn_go completely because recycled rows keep the previous row's
        // styling. Case 0 and the default share the start/end gradient with the "我想认识TA" text.
        // Case 1 uses a solid grey fill with "等待沟通". Case 2 uses the success gradient with
        // "已安排约会". Each chain ends with setUseShape after its colours are set.
        switch (item.getIs_success()) {
            case 0:
                btn_go.setText("我想认识TA");
                btn_go.setShapeGradientStartColor(mContext.getResources().getColor(R.color.start_color))
                    .setShapeGradientEndColor(mContext.getResources().getColor(R.color.end_color))
                    .setShapeGradientOrientation(6).setUseShape();
                break;
            case 1:
                btn_go.setText("等待沟通");
                btn_go.setShapeSolidColor(mContext.getResources().getColor(R.color.grey_solid)).setUseShape();
                break;
            case 2:
                btn_go.setText("已安排约会");
                btn_go.setShapeGradientStartColor(mContext.getResources().getColor(R.color.start_color_suc))
                    .setShapeGradientEndColor(mContext.getResources().getColor(R.color.end_color_suc))
                    .setShapeGradientOrientation(6).setUseShape();
                break;
            default:
                btn_go.setText("我想认识TA");
                btn_go.setShapeGradientStartColor(mContext.getResources().getColor(R.color.start_color))
                    .setShapeGradientEndColor(mContext.getResources().getColor(R.color.end_color))
                    .setShapeGradientOrientation(6).setUseShape();
                break;
        }
        // Uses the same priority as the other adapters: assets first, then education, then the
        // real-name text when neither flag is 1.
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
