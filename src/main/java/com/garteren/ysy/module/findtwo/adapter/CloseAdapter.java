/*
 * BaseQuickAdapter that binds each CloseArrayBean to item_close_share. Rows are filled only in
 * convert, so what the list shows is whatever data is set on the adapter.
 */
package com.garteren.ysy.module.findtwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.CloseArrayBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * One row per close contact: avatar, nickname, age and the intimacy the two share.
 */
public class CloseAdapter extends BaseQuickAdapter<CloseArrayBean, BaseViewHolder> {
    public CloseAdapter() {
        super(R.layout.item_close_share);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloseArrayBean item) {
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge());
        // The intimacy sum is formatted by Utils.formatNumber and prefixed with 亲密值 in a single
        // text view.
        helper.setText(R.id.tv_close_num, "亲密值" + Utils.formatNumber(item.getIntimate_sum()));
    }
}
