/*
 * Binds HoleDraft rows to the item_hole_draft layout for the drafts list.
 */
package com.garteren.ysy.module.circletwo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.HoleDraft;

/**
 * The saved tree-hole drafts, one row each with its title, text and a delete button.
 */
public class HoleDraftAdapter extends BaseQuickAdapter<HoleDraft, BaseViewHolder> {

    public HoleDraftAdapter() {
        super(R.layout.item_hole_draft);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoleDraft item) {
        // Registering tv_delete sends its taps to the adapter's child-click listener, with the row
        // position, instead of to the row click.
        helper.addOnClickListener(R.id.tv_delete);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
