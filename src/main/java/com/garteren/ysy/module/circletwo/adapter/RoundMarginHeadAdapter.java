/*
 * Binds the same GoodlistBean avatars as RoundHeadAdapter into the item_round_head_margin layout,
 * with no position-based swap.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class RoundMarginHeadAdapter extends BaseQuickAdapter<DyDetailBean.DataBean.GoodlistBean, BaseViewHolder> {

    public RoundMarginHeadAdapter() {
        super(R.layout.item_round_head_margin);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyDetailBean.DataBean.GoodlistBean item) {

        // Every position, the fifteenth included, loads the item's own avatar.
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));

    }
}
