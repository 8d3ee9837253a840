// Stand-in for BigImageViewPager's ImagePreview: the chain of settings, and start() shows the
// chosen image of the list full screen (in a dialog, tapped away).
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    public enum LoadStrategy {AlwaysThumb}

    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private int index;
    private List<String> images = new ArrayList<>();
    private int errorPlaceHolder;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
        return this;
    }

    public ImagePreview setImage(String image) {
        List<String> one = new ArrayList<>();
        one.add(image);
        return setImageList(one);
    }

    /**
     * This and the next five setters ignore their argument in this stub, unlike the library, whose
     * preview uses these settings.
     */
    public ImagePreview setLoadStrategy(LoadStrategy strategy) {
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int resId) {
        errorPlaceHolder = resId;
        return this;
    }

    /**
     * Shows only the chosen image, in a dialog with no paging to the rest of the list, unlike the
     * library, which opens a full-screen preview screen.
     */
    public void start() {
        if (context == null || index < 0 || index >= images.size()) return;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        Glide.with(context).load(images.get(index)).error(errorPlaceHolder).into(image);
        dialog.show();
    }
}
