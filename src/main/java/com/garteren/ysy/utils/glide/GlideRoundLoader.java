/*
 * Banner image loader that loads each path with Glide into the ImageView and rounds the image's
 * corners.
 */
package com.garteren.ysy.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garteren.ysy.utils.Utils;
import com.youth.banner.loader.ImageLoader;

public class GlideRoundLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The radius is 10dp converted to pixels, so the corners scale with screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.dp2px(10f)));
        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }
}
