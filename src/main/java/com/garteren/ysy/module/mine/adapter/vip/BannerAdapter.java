/*
 * Gives a ViewPager one CENTER_CROP ImageView per URL. Each view is built fresh when the pager
 * asks for a page and removed when the pager lets it go, so nothing is recycled between pages.
 */
package com.garteren.ysy.module.mine.adapter.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rayhahah.rbase.utils.useful.GlideUtil;

import java.util.List;

/**
 * The pictures of a banner, one page each, by their URLs.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;

    public BannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image);
        GlideUtil.load(context, images.get(position), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the same view that instantiateItem added keeps the container from piling up
        // images as the user swipes.
        container.removeView((View) object);
    }
}
