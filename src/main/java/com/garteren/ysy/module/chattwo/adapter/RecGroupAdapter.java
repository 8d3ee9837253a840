/*
 * Shows recommended groups with background image, name and member count. It uses its own row
 * layout but the same binding as the plain group list, and registers no taps.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chattwo.bean.GroupBean;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class RecGroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {


    public RecGroupAdapter() {
        super(R.layout.item_group_rec);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        GlideUtil.load(mContext, item.getBack_img(), (ImageView) helper.getView(R.id.lay_bg));
        helper.setText(R.id.tv_name, item.getGroup_name());
        helper.setText(R.id.tv_num, item.getSum() + "人");
    }
}
