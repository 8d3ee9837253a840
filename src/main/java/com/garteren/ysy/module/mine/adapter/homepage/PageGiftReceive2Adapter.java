/*
 * Binds each gift from a user's CardDetailTwoBean reply to an item_page_gift_receive2 cell. It
 * loads the picture through GlideUtil and shows the name and the count as x plus the number. It
 * mirrors GiftAdapter but reads the profile reply's gift type, whose getters are getImg and
 * getName.
 */
package com.garteren.ysy.module.mine.adapter.homepage;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * The gifts a user has received, in a row: picture, name and how many.
 */
public class PageGiftReceive2Adapter extends BaseQuickAdapter<CardDetailTwoBean.DataBean.GiftBean, BaseViewHolder> {
    public PageGiftReceive2Adapter() {
        super(R.layout.item_page_gift_receive2);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardDetailTwoBean.DataBean.GiftBean item) {
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_gift));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_num, "x" + item.getNum());
    }
}
