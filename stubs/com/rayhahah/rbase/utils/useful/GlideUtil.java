// Stand-in for the rbase library's GlideUtil: loads an image (a URL, a file path or a drawable
// id) into an ImageView through Glide.
package com.rayhahah.rbase.utils.useful;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /** Loads centre-cropped to fill a banner's page. */
    public static void loadBanner(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).centerCrop().into(imageView);
    }

    /** Plain load, centred as the ImageView's scale type says. */
    public static void load(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    /** Loads cropped to a circle (round avatars). */
    public static void loadR(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Loads centre-cropped into a rectangle with rounded corners (cards and list photos). */
    public static void loadRetangle(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).transform(new CenterCrop(), new RoundedCorners(12)).into(imageView);
    }

    /** Loads with no transformation and no cross-fade or placeholder (small icons). */
    public static void loadSimple(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).dontAnimate().into(imageView);
    }

    /** Loads without the view's background behind the picture. */
    public static void loadwithNobg(Context context, Object model, ImageView imageView) {
        imageView.setBackground(null);
        Glide.with(context).load(model).into(imageView);
    }

    /** Loads blurred (what a user may not see yet): shrunk to a few pixels and drawn large again. */
    public static void loadT(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).override(12, 12).into(imageView);
    }
}
