/*
 * Binds each gift of the gift box reply to an item_gift_box cell. It shows the picture through
 * GlideUtil, the name, and the count written as x followed by the number, for example x3.
 */
package com.garteren.ysy.module.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * The gift box's grid: each gift with how many were received (or sent).
 */
public class GiftAdapter extends BaseQuickAdapter<GiftBoxBean.DataBean.GiftBean, BaseViewHolder> {

    public GiftAdapter() {
        super(R.layout.item_gift_box);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBoxBean.DataBean.GiftBean item) {
        // The getters keep the reply's spelling girft, so they must be called as written.
        GlideUtil.load(mContext, item.getGirft_img_url(), (ImageView) helper.getView(R.id.img_gift));
        helper.setText(R.id.tv_name, item.getGirft_name());
        helper.setText(R.id.tv_num, "x" + item.getNum());
    }
}
