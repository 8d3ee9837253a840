/*
 * Binds travel-mode items to tiles. Each item's isSelect flag decides both which picture is shown
 * and the selected state of its label, so changing an item's selection needs only a redraw of its
 * row.
 */
package com.garteren.ysy.module.find.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.find.bean.FlowSignBean;

/**
 * The travel modes' tiles: each with its picture (the selected one's own) and its name.
 */
public class TrafficAdapter extends BaseQuickAdapter<FlowSignBean, BaseViewHolder> {

    public TrafficAdapter() {
        // Every tile uses the item_traffic layout, which must contain img_traffic and tv_traffic.
        super(R.layout.item_traffic);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowSignBean item) {
        ((ImageView) helper.getView(R.id.img_traffic)).setImageResource(item.isSelect() ? item.getSelectImg() : item.getDefaultImg());
        helper.setText(R.id.tv_traffic, item.getText());
        // Marking the label as selected lets a state selector on the text view change its look
        // along with the picture.
        helper.getView(R.id.tv_traffic).setSelected(item.isSelect());
    }
}
