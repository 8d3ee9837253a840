/*
 * Resolves theme attributes to resource ids, falling back to a given default when the current
 * theme does not define them. The result is applied as a drawable, an image, a compound drawable
 * on one side of a TextView, or a background. Every method reads the attributes through
 * obtainStyledAttributes on the caller's or view's context, reads the resource id, and recycles
 * the TypedArray afterwards. The array variants read all attributes with one TypedArray, so their
 * arrays are parallel by index.
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @desc: ui 管理者
 */
public class UIConfigManager {


    public static Drawable getDrawableResources(Context context, int attrsId, int defaultResId) {

        int[] attrs = new int[]{attrsId};
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        // Index 0 is the single requested attribute, and defaultResId is returned when the theme
        // leaves it unset.
        int resourceId = typedArray.getResourceId(0, defaultResId);
        Drawable drawable = context.getResources().getDrawable(resourceId);
        typedArray.recycle();
        return drawable;
    }

    public static void setImageResourceConfig(ImageView img, int attrsId, int defaultResId) {

        int[] attrs = new int[]{attrsId};
        TypedArray typedArray = img.getContext().obtainStyledAttributes(attrs);
        int resourceId = typedArray.getResourceId(0, defaultResId);
        img.setImageResource(resourceId);
        typedArray.recycle();
    }

    public static void setImageResourceConfig(ImageView[] img, int[] attrsId, int[] defaultResId) {

        // An empty array returns before img[0] is touched. attrsId and defaultResId need an entry
        // for every view, and the first view's context supplies the theme for all of them.
        if (img.length <= 0) {
            return;
        }
        TypedArray typedArray = img[0].getContext().obtainStyledAttributes(attrsId);
        for (int i = 0; i < img.length; i++) {
            int resourceId = typedArray.getResourceId(i, defaultResId[i]);
            img[i].setImageResource(resourceId);
        }
        typedArray.recycle();
    }

    public static void setImageResourceConfig(TextView tv, int location, int attrsId, int defaultResId) {

        int[] attrs = new int[]{attrsId};
        // location picks the side: 0 is left, 1 is top, 2 is right and 3 is bottom. The other
        // sides stay 0, which removes any drawable there, and a value outside 0–3 throws.
        int[] location_icon = {0, 0, 0, 0};//{leftIc,topIc,rightIc,bottomIc}
        TypedArray typedArray = tv.getContext().obtainStyledAttributes(attrs);
        location_icon[location] = typedArray.getResourceId(0, defaultResId);
        tv.setCompoundDrawablesWithIntrinsicBounds(location_icon[0], location_icon[1], location_icon[2], location_icon[3]);
        typedArray.recycle();
    }

    public static void setImageResourceConfig(TextView[] tv, int[] location, int[] attrsId, int[] defaultResId) {

        if (tv.length <= 0) {
            return;
        }
        TypedArray typedArray = tv[0].getContext().obtainStyledAttributes(attrsId);
        for (int i = 0; i < tv.length; i++) {
            int[] location_icon = {0, 0, 0, 0};//{leftIc,topIc,rightIc,bottomIc}
            location_icon[location[i]] = typedArray.getResourceId(i, defaultResId[i]);
            tv[i].setCompoundDrawablesWithIntrinsicBounds(location_icon[0], location_icon[1], location_icon[2], location_icon[3]);
        }
        typedArray.recycle();
    }

    public static void setImageBackgroundConfig(View view, int attrsId, int defaultResId) {

        int[] attrs = new int[]{attrsId};
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs);
        int resourceId = typedArray.getResourceId(0, defaultResId);
        view.setBackgroundResource(resourceId);
        typedArray.recycle();
    }
}
