/*
 * Draws a chat thread with three kinds of row, chosen by each item's getItemType. Type 2 uses the
 * left layout, type 1 the right layout and type 3 the centred layout. Each branch of convert fills
 * a different set of view ids, so each layout must contain the ids its branch uses. The adapter
 * starts empty and gets its items later.
 */
package com.garteren.ysy.module.findtwo.expert.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class ExpertChatAdapter extends BaseMultiItemQuickAdapter<ExpertChatBean.DataBean.ArrBean, BaseViewHolder> {
    public ExpertChatAdapter() {
        // Passing null starts the adapter with no data. The type keys registered below must match
        // the values getItemType returns.
        super(null);
        addItemType(2, R.layout.item_chat_left_user);
        addItemType(1, R.layout.item_chat_right_user);
        addItemType(3, R.layout.item_chat_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertChatBean.DataBean.ArrBean item) {
        // Type 2 rows fill only the time and the content. Type 1 rows also fill the avatar, name,
        // title, age and gender icon.
        switch (item.getItemType()) {
            case 2:
                helper.setText(R.id.tv_time, DateTimeUitl.timedate(String.valueOf(item.getUpdate_time())));
                helper.setText(R.id.tv_content, item.getText());
                break;
            case 1:
                GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_head));
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_time, DateTimeUitl.timedate(String.valueOf(item.getUpdate_time())));
                // The question count is converted by Utils.toChinese and placed between "第" and
                // "次提问" to form the title.
                helper.setText(R.id.tv_title, "第" + Utils.toChinese(item.getNumber()) + "次提问");
                helper.setText(R.id.tv_content, item.getText());
                helper.setText(R.id.tv_age, item.getAge());
                // Gender 1 loads the male icon and gender 2 the female icon. Any other value
                // leaves img_sex as it was, so a recycled row can keep an earlier icon.
                switch (item.getGender()) {
                    case 1:
                        GlideUtil.load(mContext, R.drawable.home_icon_male, (ImageView) helper.getView(R.id.img_sex));
                        break;
                    case 2:
                        GlideUtil.load(mContext, R.drawable.home_icon_female, (ImageView) helper.getView(R.id.img_sex));
                        break;
                }
                break;
            // Centred rows fill only the time and the content views.
            case 3:
                helper.setText(R.id.tv_time, DateTimeUitl.timedate(String.valueOf(item.getUpdate_time())));
                helper.setText(R.id.tv_content, item.getText());
                helper.setText(R.id.tv_content, item.getText_2());
                break;
        }
    }
}
