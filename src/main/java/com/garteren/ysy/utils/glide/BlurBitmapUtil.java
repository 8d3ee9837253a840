package com.garteren.ysy.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * @desc: bitmap 模糊处理
 */

public class BlurBitmapUtil {

    /**
     * Lazily created singleton; without volatile the double check below relies on the object
     * having no state.
     */
    private static BlurBitmapUtil sInstance;

    private BlurBitmapUtil() {
    }

    public static BlurBitmapUtil instance() {

        if (sInstance == null) {
            synchronized (BlurBitmapUtil.class) {
                if (sInstance == null)
                    sInstance = new BlurBitmapUtil();
            }
        }
        return sInstance;
    }

    /**
     * @apiNote @desc blurBitmap 进行毛玻璃效果处理
     * @param context
     * @param image 进行模糊的图
     * @param blurRadius 模糊半径
     * @param outWidth 输出bitmapWidth
     * @param outHeight 输出bitmapHeight
     * @return 模糊后的图
     */
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {


        // Stage 1 Preprocess the image。 Creates a scaled down.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false);
        // Output starts as a copy of the scaled input so it has matching size and config for the
        // allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        // Stage 2 Run the script
        RenderScript rs = RenderScript.create(context);

        // U8_4 matches 8-bit RGBA bitmaps such as ARGB_8888.
        ScriptIntrinsicBlur intrinsicBlurBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // The radius is set only on API 17 and later; on older devices the script default is used.
        // The comment below notes 25f as the maximum.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Set the blur radius 最大只有25.0f的模糊
            intrinsicBlurBlur.setRadius(blurRadius);
        }
        // Input must be set before forEach, which writes the blurred pixels into tmpOut.
        intrinsicBlurBlur.setInput(tmpIn);
        // Start the IntrinsicBlur operation
        intrinsicBlurBlur.forEach(tmpOut);
        // Stage 3 Copy the out Allocation to the outBitmap.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlurBlur.destroy();
        rs.destroy();

        // The RenderScript context is destroyed here, so each call creates and releases its own.
        return outputBitmap;//输出模糊图
    }


}
