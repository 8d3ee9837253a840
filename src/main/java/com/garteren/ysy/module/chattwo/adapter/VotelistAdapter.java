/*
 * Lists a group's votes with creator, title, deadline and a status button. The button sends taps
 * to the adapter's child click listener on every row, ended or not.
 */
package com.garteren.ysy.module.chattwo.adapter;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.VoteListBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

public class VotelistAdapter extends BaseQuickAdapter<VoteListBean.DataBean, BaseViewHolder> {

    public VotelistAdapter() {
        super(R.layout.item_vote_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteListBean.DataBean item) {
        helper.setText(R.id.tv_nick,"发起人："+item.getNickname());
        helper.addOnClickListener(R.id.btn_go);
        helper.setText(R.id.tv_title,item.getTitle());
        // The end time is turned into a string and formatted by DateTimeUitl.timedate for the
        // deadline label.
        helper.setText(R.id.tv_time,"投票截止时间："+DateTimeUitl.timedate(String.valueOf(item.getEnd_time())));
        SuperButton btn_status = helper.getView(R.id.btn_go);
//        2 已结束
        if (item.getStatus() == 2) {
            helper.setText(R.id.tv_status,"已结束"+" >");
            btn_status.setText("已结束"+" >");
            btn_status.setShapeSolidColor(mContext.getResources().getColor(R.color.grey_ed)).setUseShape();
        } else {
            helper.setText(R.id.tv_status,"进行中 ");
            if (item.getIs_vote()==1){
                btn_status.setText("已投票"+" >");
                btn_status.setShapeSolidColor(mContext.getResources().getColor(R.color.grey_ed)).setUseShape();
            } else {
                btn_status.setText("去投票"+" >");
                btn_status.setShapeSolidColor(mContext.getResources().getColor(R.color.orange_bg)).setUseShape();
            }

        }
    }
}
