/*
 * Binds liked-user entries from a dynamic's detail to item_round_head cells, loading each avatar
 * through GlideUtil, with one fixed position swapped for a drawable.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class RoundHeadAdapter extends BaseQuickAdapter<DyDetailBean.DataBean.GoodlistBean, BaseViewHolder> {

    public RoundHeadAdapter() {
        super(R.layout.item_round_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyDetailBean.DataBean.GoodlistBean item) {

        // the item at position 14 shows a "more" icon instead of an avatar
        if (helper.getAdapterPosition() != 14) {
            // Positions count from zero, so the swap always hits the fifteenth cell whatever item
            // sits there, and that item's own avatar is not shown.
            GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        } else {
            GlideUtil.load(mContext, Integer.valueOf(R.drawable.dynamic_details_zan_icon_more), (ImageView) helper.getView(R.id.img_head));
        }

    }
}
