/*
 * Opens the PictureSelector gallery or camera for picking images after asking for storage or
 * camera permission through RxPermissions. Each entry point subscribes to the permission result;
 * when granted it builds a selector configuration and starts it with forResult(type), so the
 * picked images come back to the activity's onActivityResult under request code type. On refusal
 * it sends the user to settings through Permission.GoToSetting and shows a toast. The two gallery
 * overloads share most settings and differ only in crop and camera output options.
 */
package com.garteren.ysy.utils.commutils

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color

import com.garteren.ysy.utils.Permission
import com.garteren.ysy.widget.exchange.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.SdkVersionUtils
import com.rayhahah.rbase.utils.base.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

object PictureSelectorUtils {
    //裁剪
    fun requestWritePermission(activity: Activity, type: Int, maxSelectNum: Int) {
        // Gallery pick with cropping always on at a 1:1 ratio; the user picks between 1 and
        // maxSelectNum images, and the camera output formats are .jpeg, .mp4 and .amr. With two
        // permissions, request emits one Boolean that is true only when both are granted.
        RxPermissions(activity).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { aBoolean: Boolean ->
            if (aBoolean) {
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .setCustomCameraFeatures(259)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .setCropDimmedColor(Color.parseColor("#99000000"))
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .isAndroidQTransform(true)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isDisplayOriginalSize(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .setCameraImageFormat(".jpeg")
                    .setCameraVideoFormat(".mp4")
                    .setCameraAudioFormat(".amr")
                    .isEnableCrop(true)
                    .synOrAsy(false)
                    .withAspectRatio(1, 1)
                    .freeStyleCropMode(0)
                    .isCropDragSmoothToCenter(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .rotateEnabled(false)
                    .scaleEnabled(true)
                    .forResult(type)
            } else {
                // Any refusal of either storage permission lands here.
                Permission.GoToSetting(activity)
                ToastUtils.showShortSafe("该功能需要获取相册权限")
            }
        }
    }

    //选择图片
    fun requestWritePermission(activity: Activity, type: Int, maxSelectNum: Int,isEnableCrop:Boolean) {
        // Same flow as the overload above, but cropping follows isEnableCrop, camera images are
        // saved as .png, and no video or audio format is set.
        RxPermissions(activity).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { aBoolean: Boolean ->
            if (aBoolean) {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .setCustomCameraFeatures(259)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setCropDimmedColor(Color.parseColor("#99000000"))
                        .closeAndroidQChangeWH(true)
                        .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                        .isAndroidQTransform(true)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isDisplayOriginalSize(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .setCameraImageFormat(".png")
                        .isEnableCrop(isEnableCrop)
                        .synOrAsy(false)
                        .withAspectRatio(1, 1)
                        .freeStyleCropMode(0)
                        .isCropDragSmoothToCenter(true)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(type)
            } else {
                Permission.GoToSetting(activity)
                ToastUtils.showShortSafe("该功能需要获取相册权限")
            }
        }
    }

    fun  requestCameraPermission(activity: Activity,type: Int){
        // requestEach emits one Permission per requested permission; with only CAMERA that is a
        // single emission, checked through granted.
        RxPermissions(activity)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe({ permission ->
                    if (permission.granted) {
                        // Opens the camera directly for a single photo that is cropped 1:1, uses
                        // compressQuality 60 and has isCameraRotateImage set.
                        PictureSelector.create(activity)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .closeAndroidQChangeWH(true)
                                .isAndroidQTransform(true)
                                .isEnableCrop(true)
                                .compressQuality(60)
                                .isCameraRotateImage(true)
                                .setCropDimmedColor(Color.parseColor("#99000000"))
                                .withAspectRatio(1, 1)
                                .freeStyleCropMode(0)
                                .setCustomCameraFeatures(257)
                                .showCropFrame(true)
                                .showCropGrid(true)
                                .isAutoScalePreviewImage(true)
                                .cutOutQuality(90)
                                .minimumCompressSize(100)
                                .rotateEnabled(false)
                                .scaleEnabled(true)
                                .forResult(type)
                    } else {
                        // A refusal sends the user to settings and shows the same toast text as
                        // the gallery paths.
                        Permission.GoToSetting(activity)
                        ToastUtils.showShortSafe("该功能需要获取相册权限")
                    }
                })
    }

}
