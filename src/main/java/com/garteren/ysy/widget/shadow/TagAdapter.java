/*
 * Supplies the item views a TagFlowLayout rebuilds from; the layout registers itself through
 * setLayout so that notifyDataChanged can ask it to redraw.
 */
package com.garteren.ysy.widget.shadow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags a TagFlowLayout shows.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        // A null list becomes an empty one; any other list is kept as given, so items added to it
        // show after notifyDataChanged.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }

    /** Shows the data again in the TagFlowLayout the adapter is set on (after tags were added). */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}
