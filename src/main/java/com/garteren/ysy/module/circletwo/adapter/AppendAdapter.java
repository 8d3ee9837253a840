/*
 * Shows each appended text of a post as one line in an item_append row. The line starts with an
 * ordinal from Utils.toChinese followed by "更内容：", and its first five characters are drawn in the
 * blue text colour.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.HoleDetailTwo;
import com.garteren.ysy.utils.Utils;

public class AppendAdapter extends BaseQuickAdapter<HoleDetailTwo.DataBean.AppendBean, BaseViewHolder> {
    public AppendAdapter() {
        super(R.layout.item_append);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoleDetailTwo.DataBean.AppendBean item) {
        TextView tv_append = helper.getView(R.id.tv_append);
        // The ordinal is the adapter position plus 2, so the row at position 0 passes "2" to
        // Utils.toChinese.
        SpannableStringBuilder builder = new SpannableStringBuilder(Utils.toChinese(String.valueOf(helper.getAdapterPosition()+2)) + "更内容：" + item.getText());
        // The span covers indices 0 up to 5, and flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
        // text inserted at either edge is not coloured.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_blue_ff)), 0, 5, 33);
        tv_append.setText(builder);
    }
}
