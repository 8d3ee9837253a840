// Stand-in for PictureSelector 2.x's PictureSelectionModel: the chained options of one pick, ended
// by forResult(requestCode), which starts the picking intent described at the top of
// PictureSelector.java. The kind of media, whether it comes from the camera, the number of files
// and the crop request shape the intent and the result; the options of the selector's own screens
// (grid, preview, camera, crop frame, compression, Android Q file handling) have no effect here,
// since the picking is done by whoever answers the intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private boolean enableCrop;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    int getMaxSelectNum() {
        return camera ? 1 : maxSelectNum;
    }

    boolean isCropAsked() {
        return enableCrop;
    }

    boolean isCompressAsked() {
        return compress;
    }

    /** The loader for the selector's thumbnails; no thumbnails are shown here. */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** Whether the picked images are cropped; a cropped result carries cutPath. */
    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return isEnableCrop(enableCrop);
    }

    /** Whether the picked images are compressed; the result then carries compressPath. */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** PictureConfig.SINGLE picks one file. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        if (selectionMode == 1) {
            maxSelectNum = 1;
        }
        return this;
    }

    /** Shows the picked file in a viewer (see the top of PictureSelector.java). */
    public void openExternalPreview(int position, java.util.List<com.luck.picture.lib.entity.LocalMedia> medias) {
        selector.view(medias.get(position).getPath(), "image/*");
    }

    // The options below belong to the selector's own screens, which the answering picker replaces.

    public PictureSelectionModel setCustomCameraFeatures(int features) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel setCropDimmedColor(int color) {
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean close) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean close) {
        return this;
    }

    public PictureSelectionModel isAndroidQTransform(boolean transform) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isDisplayOriginalSize(boolean display) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel setCameraImageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel setCameraVideoFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel setCameraAudioFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isCameraRotateImage(boolean rotate) {
        return this;
    }

    public PictureSelectionModel isAutoScalePreviewImage(boolean autoScale) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel freeStyleCropMode(int mode) {
        return this;
    }

    public PictureSelectionModel isCropDragSmoothToCenter(boolean smooth) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enabled) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enabled) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** The files picked before, shown as picked in the selector's grid. */
    public PictureSelectionModel selectionMedia(java.util.List<com.luck.picture.lib.entity.LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enabled) {
        return this;
    }

    /** Starts the picking; the picked files come back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent;
        if (camera) {
            // Audio falls to image capture here too, and no EXTRA_OUTPUT is set, so a camera app
            // hands back only a small bitmap in the "data" extra, which obtainMultipleResult does
            // not read; the library instead records or shoots and returns the file's path.
            intent = new Intent(chooseMode == TYPE_VIDEO
                    ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType());
            if (maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        intent.putExtra(PictureSelector.EXTRA_MAX_SELECT_NUM, getMaxSelectNum());
        // The minimum only travels as an extra and nothing here holds the pick to it, whereas the
        // library's screen won't confirm fewer files.
        intent.putExtra(PictureSelector.EXTRA_MIN_SELECT_NUM, minSelectNum);
        intent.putExtra(PictureSelector.EXTRA_ENABLE_CROP, enableCrop);
        PictureSelector.setLastRequest(this);
        try {
            if (selector.getFragment() != null) {
                selector.getFragment().startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // With no app to answer, only a warning is logged and no result ever arrives, whereas
            // the library always has its own picker screen to open.
            Log.w(TAG, "no app answers " + intent.getAction(), e);
        }
    }

    private String mimeType() {
        switch (chooseMode) {
            case TYPE_IMAGE:
                return "image/*";
            case TYPE_VIDEO:
                return "video/*";
            case TYPE_AUDIO:
                return "audio/*";
            default:
                return "*/*";
        }
    }
}
