/*
 * Keeps a set of selected positions across rebuilds. showTags recreates every child from the
 * adapter, marks it from the set, then attaches click handlers again, because the new views have
 * none. setAdapter clears the set first, while notifyDataChanged keeps it. Changing the listener
 * or the max count attaches handlers to the current children again.
 */
package com.garteren.ysy.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout whose children are the views of a TagAdapter; once a max select count is set, a tap
 * on a tag selects it (no more than that many) or unselects it; a tap reaches the
 * OnTagClickListener. Without either, the tags keep the taps their adapter gave them.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();
    /**
     * -1 means no limit was set; a set's size is never below -1, so taps then select nothing and
     * only reach the listener.
     */
    private int maxSelectCount = -1;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setLayout(this);
        selected.clear();
        showTags();
    }

    /** Shows the adapter's tags, the selected ones selected. */
    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(selected.contains(i));
            addView(tag);
        }
        listenToTags();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        listenToTags();
    }

    /** The positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
        listenToTags();
    }

    private void listenToTags() {
        // The loop runs only when a listener or a max count of 0 or more exists, so otherwise the
        // children keep whatever click handling the adapter gave them.
        for (int i = 0; i < getChildCount() && (onTagClickListener != null || maxSelectCount >= 0); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a selected tag always unselects it; a new tag is selected only
                    // below the limit. For example, with max 2 and tags 0 and 1 selected, tapping
                    // 2 changes nothing but still calls the listener, whose return value is
                    // ignored.
                    if (selected.remove(position)) {
                        v.setSelected(false);
                    } else if (selected.size() < maxSelectCount) {
                        selected.add(position);
                        v.setSelected(true);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
