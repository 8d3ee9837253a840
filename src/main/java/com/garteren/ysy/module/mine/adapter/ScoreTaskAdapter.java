/*
 * Renders each task as a row with its name, the points it awards and one action button whose look
 * depends on the task's state. The button is registered as a child click target, so taps on it
 * reach the host's item-child click listener rather than the row click listener, and the host
 * decides what a tap does.
 */
package com.garteren.ysy.module.mine.adapter;

import android.view.View;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.TaskBean;

public class ScoreTaskAdapter extends BaseQuickAdapter<TaskBean.DataBean, BaseViewHolder> {
    public ScoreTaskAdapter() {
        super(R.layout.item_score_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // An integral of 10 shows as "+10" followed by the points label.
        helper.setText(R.id.tv_score, "+"+item.getIntegral()+"积分");
        SuperButton button = helper.getView(R.id.btn_go);
        helper.addOnClickListener(R.id.btn_go);
        // A finished task (is_finish 1) gets a completed label with gray text on a solid fill;
        // setUseShape comes after the shape setters so their values are applied.
        if (item.getIs_finish()==1){
            button.setText("已完成");
            button.setTextColor(mContext.getResources().getColor(R.color.black_66));
            button.setShapeSolidColor(mContext.getResources().getColor(R.color.trans_03))
                    .setShapeGradientOrientation(-1)
                    .setUseShape();
        }else {
            // An unfinished task shows the gradient-filled go button only when jump is non-zero;
            // with jump 0 the button is GONE and takes no space.
            if (item.getJump()!=0){
                button.setVisibility(View.VISIBLE);
                button.setText("去完成");
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setShapeGradientOrientation(6)
                        .setShapeGradientStartColor(mContext.getResources().getColor(R.color.start_color_task))
                        .setShapeGradientEndColor(mContext.getResources().getColor(R.color.end_color_task))
                        .setUseShape();
            }else {
                button.setVisibility(View.GONE);
            }
        }
    }

}
