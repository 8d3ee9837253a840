/*
 * Lists vote options with an image and title for casting a vote. Each row's submit button sends
 * taps to the adapter's child click listener, which gets the row position to identify the chosen
 * option.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.VoteDetailBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class VoteSendAdapter extends BaseQuickAdapter<VoteDetailBean.DataBean.OptionBean, BaseViewHolder> {

    public VoteSendAdapter() {
        super(R.layout.item_vote_detail);

    }

    @Override
    protected void convert(BaseViewHolder helper, VoteDetailBean.DataBean.OptionBean item) {
        GlideUtil.load(mContext,item.getImg(), (ImageView) helper.getView(R.id.img_pic));
        helper.setText(R.id.tv_title,item.getOption());
        SuperButton btn_status = helper.getView(R.id.submit);
        helper.addOnClickListener(R.id.submit);

    }
}
