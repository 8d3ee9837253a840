/*
 * Adapts a list of image URLs to NineGridView.Adapter by reporting the list's size and the URL at
 * each position.
 */
package com.garteren.ysy.others;

import android.content.Context;

import com.garteren.ysy.widget.NineGridView;

import java.util.List;

/**
 * The images of a post for a NineGridView, by their URLs.
 */
public class NineImageAdapter implements NineGridView.Adapter {
    private final List<String> urls;

    public NineImageAdapter(Context context, List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no images.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public String getUrl(int position) {
        // position must be below getCount(); there is no null or range check here.
        return urls.get(position);
    }
}
