/*
 * Binds editable vote-option rows, each with a text field and an image slot, and reports typed
 * text back by row position. Taps on the delete and image views go to the adapter's child click
 * listener. Text edits go to the ContenCallBack set through setEtchange, and with no callback set
 * they are dropped.
 */
package com.garteren.ysy.module.chattwo.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.callback.ContenCallBack;
import com.garteren.ysy.module.chattwo.bean.VoteOptionBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyEditText;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class CreateVoteAdapter extends BaseQuickAdapter<VoteOptionBean, BaseViewHolder> {
    private ContenCallBack contenCallBack;

    public CreateVoteAdapter() {
        super(R.layout.item_create_vote);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final VoteOptionBean item) {
        helper.addOnClickListener(R.id.ima_del);
        helper.addOnClickListener(R.id.img_add);
        // The stored text is set before this bind's watcher is attached, so restoring an option's
        // text is not reported back as an edit.
        helper.setText(R.id.et_content, item.getOption());
        // With no picture URL the add icon fills the slot, so the same view acts as both the
        // picker button and the preview.
        if (!Utils.isNullString(item.getPicUrl())) {
            GlideUtil.load(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.img_add));
        } else {
            GlideUtil.load(mContext, R.drawable.treehole_tianjia, (ImageView) helper.getView(R.id.img_add));
        }
        ((MyEditText)helper.getView(R.id.et_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contenCallBack != null) {
                    // The position is read when the edit happens rather than at bind time, so it
                    // follows the row if items shift; RecyclerView gives NO_POSITION (-1) for a
                    // row that is no longer attached.
                    contenCallBack.change(helper.getAdapterPosition(),s.toString());
                }
            }
        });
    }

    public void setEtchange(ContenCallBack callBack) {
        contenCallBack = callBack;
    }
}
