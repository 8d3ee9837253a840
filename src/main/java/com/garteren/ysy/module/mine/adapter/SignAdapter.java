/*
 * Shows each StepBean as a day cell in the item_sign_select layout, styled as selected or
 * unselected by its state.
 */
package com.garteren.ysy.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.widget.shadow.StepBean;

public class SignAdapter extends BaseQuickAdapter<StepBean, BaseViewHolder> {


    public SignAdapter() {
        super(R.layout.item_sign_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, StepBean item) {
        TextView textView = helper.getView(R.id.tv_day);
        textView.setText(item.getNumber());
        ImageView imageView = helper.getView(R.id.img_select);
        LinearLayout linearLayout = helper.getView(R.id.parent_lay);
        // Only state 1 counts as selected, giving the check image, white text and the selected
        // background. Every other state hides the image and uses gray text with the unselected
        // background, so a reused cell has all three views reset on each bind.
        if (item.getState() == 1) {
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            linearLayout.setBackgroundResource(R.drawable.bg_sign_select);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_66));
            linearLayout.setBackgroundResource(R.drawable.bg_sign_unselect);
        }
    }
}
