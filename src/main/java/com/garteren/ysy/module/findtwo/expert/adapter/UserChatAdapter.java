/*
 * Multi-type adapter: the constructor starts with no data and maps each item type to a layout.
 * convert fills, by the same type, the views that layout has.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

/**
 * A consultation as the asking user sees it: the user's own questions (type 1) on the right with
 * their number, the expert's answers (type 2) on the left, notices (type 3) centred.
 */
public class UserChatAdapter extends BaseMultiItemQuickAdapter<ExpertChatBean.DataBean.ArrBean, BaseViewHolder> {
    public UserChatAdapter() {
        // Starts with no list; the items are supplied later.
        super(null);
        addItemType(1, R.layout.item_chat_right_user);
        addItemType(2, R.layout.item_chat_left_user);
        addItemType(3, R.layout.item_chat_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertChatBean.DataBean.ArrBean item) {
        // Set for every type, so each of the three layouts needs a tv_time view; update_time is
        // turned into a String before timedate formats it.
        helper.setText(R.id.tv_time, DateTimeUitl.timedate(String.valueOf(item.getUpdate_time())));
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_name, item.getName());
                // The question count goes through Utils.toChinese and is wrapped as 第…次提问.
                helper.setText(R.id.tv_title, "第" + Utils.toChinese(item.getNumber()) + "次提问");
                helper.setText(R.id.tv_content, item.getText());
                break;
            case 2:
                helper.setText(R.id.tv_content, item.getText());
                break;
            case 3:
                // Notices show text_2, not text.
                helper.setText(R.id.tv_content, item.getText_2());
                break;
        }
    }
}
