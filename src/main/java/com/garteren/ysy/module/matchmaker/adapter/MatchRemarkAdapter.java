/*
 * Binds each remark in a client's detail reply to one item_match_remark row, with its text and its
 * time in two text views. The rows keep the order of the list the adapter is given.
 */
package com.garteren.ysy.module.matchmaker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.matchmaker.bean.MatchClientDetailBean;

/**
 * The matchmaker's remarks on a client, newest as the server orders them: the text and its time.
 */
public class MatchRemarkAdapter extends BaseQuickAdapter<MatchClientDetailBean.DataBean.RemarksBean, BaseViewHolder> {

    public MatchRemarkAdapter() {
        super(R.layout.item_match_remark);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchClientDetailBean.DataBean.RemarksBean item) {
        helper.setText(R.id.tv_content, item.getText());
        // The time string is shown exactly as it came in the reply, with no reformatting.
        helper.setText(R.id.tv_time, item.getTime());
    }
}
