/*
 * Banner image loader that hands each path and its target ImageView to GlideUtil.loadBanner, which
 * does all of the loading.
 */
package com.garteren.ysy.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader
{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView)
    {

        GlideUtil.loadBanner(context,path,imageView);

    }

}
