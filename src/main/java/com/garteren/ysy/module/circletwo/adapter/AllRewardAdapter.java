/*
 * Lists gift rewards in item_topic_gift rows from TopicRewardBean. Each row shows the giver's
 * avatar, the gift image, the giver's nickname, the count, the age and gender badge, the creation
 * time, a VIP badge chosen by grade and an auth mark.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circle.bean.TopicRewardBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class AllRewardAdapter extends BaseQuickAdapter<TopicRewardBean, BaseViewHolder> {
    public AllRewardAdapter() {
        super(R.layout.item_topic_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicRewardBean item) {
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        GlideUtil.load(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_gift));
        helper.setText(R.id.tv_title, item.getNickname());
        // The count is prefixed with "x", so a g_nums of 3 shows as "x3".
        helper.setText(R.id.tv_num, "x" + item.getG_nums());

        ImageView img_sex = helper.getView(R.id.img_sex);
        TextView tv_age_common = helper.getView(R.id.tv_age_common);

        // The sex icon and age text are made visible on every bind, so a recycled row whose views
        // were hidden shows them again.
        img_sex.setVisibility(View.VISIBLE);
        tv_age_common.setVisibility(View.VISIBLE);
        tv_age_common.setText(item.getAge());
        // Only gender 1 maps to the male icon, and every other value, 0 included, shows the female
        // icon.
        img_sex.setImageResource(item.getGender() == 1 ? R.drawable.home_icon_male : R.drawable.home_icon_female);
        helper.setText(R.id.tv_time,DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        ImageView img_vip = helper.getView(R.id.img_vip);
        // Grade 0 hides the badge and grades 1 to 3 show gold, bojin and diamond icons. Any other
        // grade matches no case, so a recycled row keeps the badge visibility and image it had
        // before.
        switch (item.getVip_grade()) {
            case 0:
                helper.getView(R.id.img_vip).setVisibility(View.GONE);
                break;
            case 1:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_gold_s);
                break;
            case 2:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_bojin_s);
                break;
            case 3:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_diamond_s);
                break;
        }
        ImageView img_auth = helper.getView(R.id.img_auth);
        // is_avatar 1 shows the auth mark, and any other value hides it.
        if (item.getIs_avatar() == 1) {
            img_auth.setVisibility(View.VISIBLE);
        } else {
            img_auth.setVisibility(View.GONE);
        }
    }
}
