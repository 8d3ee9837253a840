/*
 * Binds UserChatBean.DataBean items to item_expert_history rows. Each row shows the avatar, name,
 * creation time, a status label, a secondary label and an unread-count badge. Which labels appear
 * depends on chat_mode. Mode 2 looks at is_dial; other modes look at chat and is_reply. The
 * secondary label can also change depending on whether LoginUtil reports the current user as an
 * expert.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.findtwo.expert.bean.UserChatBean;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class ExpertHistoryListAdapter extends BaseQuickAdapter<UserChatBean.DataBean, BaseViewHolder> {
    public ExpertHistoryListAdapter() {
        super(R.layout.item_expert_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserChatBean.DataBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        CircleImageView imgHead = helper.getView(R.id.img_head);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvState = helper.getView(R.id.tv_state);
        TextView tvAnswer = helper.getView(R.id.tv_answer);
        RoundMessageView msgNum = helper.getView(R.id.msg_num);

        GlideUtil.load(mContext, item.getImg(), imgHead);
        tvName.setText(item.getName());
        tvTime.setText(DateTimeUitl.getStandardDate(item.getCreate_time() + ""));
        // For chat_mode 2, is_dial 1 means the session is still open, and the second label differs
        // for experts and other users. Any other is_dial value shows the ended state and the money
        // amount.
        if(item.getChat_mode() == 2){
            if(item.getIs_dial() == 1){
                tvState.setText("语音咨询中");
                if(LoginUtil.isExpert()){
                    tvAnswer.setText("免费语音回访");
                }else {
                    tvAnswer.setText("已付费，请及时发起语音");
                }
            }else {
                tvState.setText("已结束");
                tvAnswer.setText(item.getMoney()+"桃花币");
            }

        }else {
            // In other modes, chat 2 shows the ended state and the amount. Otherwise is_reply 1
            // shows the replied label, and any other value shows the question count; for example,
            // number 2 gives "第2次提问".
            if(item.getChat() == 2){
                tvState.setText("已结束");
                tvAnswer.setText(item.getMoney()+"桃花币");
            }else {
                tvState.setText("文字咨询中");
                if(item.getIs_reply() == 1){
                    tvAnswer.setText("专家已回复");
                }else {
                    tvAnswer.setText("第"+item.getNumber()+"次提问");
                }
            }
        }
        // The badge count is set on every row, whichever branch ran above.
        msgNum.setMessageNumber(item.getCount());
    }
}
