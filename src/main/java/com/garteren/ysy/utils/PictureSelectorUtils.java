/*
 * Asks for runtime permissions through RxPermissions and, once they are granted, opens
 * PictureSelector either on the image gallery or straight on the camera. Both modes are set up for
 * a square 1:1 crop. The picked images reach the calling Activity's onActivityResult under the
 * request code passed as type. Each method sends the permission request first and builds the
 * selector only inside the subscriber, so the picker never opens on denial; a short toast is shown
 * instead. No state is kept between calls.
 */
package com.garteren.ysy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PictureSelectorUtils {

    /**
     * 动态获取存储权限，授权后打开相册选择并裁剪图片
     */
    public static void requestWritePermission(final Activity activity, final int type, final int maxSelectNum) {
        // RxPermissions is bound to this activity, and request emits one Boolean that is true only
        // when both storage permissions are granted, so a partial grant still takes the toast
        // branch.
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Gallery mode allows one to maxSelectNum images, shown four per row
                            // with no camera button. Each picked image is cropped square, with
                            // only scaling allowed, and compressed asynchronously. forResult(type)
                            // reuses type as the request code, so the caller must check for that
                            // same value when the result comes back.
                            PictureSelector.create(activity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎

                                    // 自定义相机可变参功能
                                    .setCustomCameraFeatures(259)
                                    /**** 公共选项部分  ****/
                                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .setCropDimmedColor(Color.parseColor("#99000000"))// 设置裁剪背景色值
                                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                                    .closeAndroidQChangeWH(true)
                                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                                    .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                                    .isDisplayOriginalSize(true)// 是否显示原图大小按钮
                                    .isCamera(false)// 是否显示拍照按钮，true或false
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .setCameraImageFormat(".jpeg")// 拍照保存图片格式后缀
                                    .setCameraVideoFormat(".mp4")// 拍照视频保存格式后缀
                                    .setCameraAudioFormat(".amr")// 录音音频保存格式后缀
                                    .isEnableCrop(true)// 是否裁剪
                                    .synOrAsy(false)//同步true或异步false 压缩
                                    .withAspectRatio(1, 1)// 裁剪比例 1:1
                                    .freeStyleCropMode(0)// 裁剪框拖动模式
                                    .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动跟随居中
                                    .showCropFrame(true)// 是否显示裁剪矩形边框
                                    .showCropGrid(true)// 是否显示裁剪矩形网格
                                    .cutOutQuality(90)// 裁剪输出质量
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .forResult(type);
                        } else {
                            // 拒绝授权时提示用户
                            ToastUtils.showShortSafe("该功能需要获取相册权限");
                        }
                    }
                });

    }


    /**
     * Same permission-then-launch flow as requestWritePermission, but it opens the capture screen
     * for exactly one photo. The photo is cropped square and compressed at quality 60, with only
     * files of 100 KB or more being compressed, and the result arrives under request code type.
     */
    public static void requestCameraPermission(final Activity activity, final int type) {
        RxPermissions rxPermission = new RxPermissions(activity);
        // Only CAMERA is requested on this path; storage permissions are not part of this request,
        // unlike the gallery flow.
        rxPermission.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Both select limits are 1, so a single capture finishes the flow and
                            // returns straight to the caller after cropping.
                            PictureSelector.create(activity)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎

                                    /**** 公共选项部分  ****/
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .closeAndroidQChangeWH(true)
                                    .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作

                                    .isEnableCrop(true)// 是否裁剪
                                    .compressQuality(60)// 压缩质量
                                    .isCameraRotateImage(true)//相机模式下是否自动纠正旋转角度
                                    .setCropDimmedColor(Color.parseColor("#99000000"))// 设置裁剪背景色值
                                    .withAspectRatio(1, 1)// 裁剪比例 1:1
                                    .freeStyleCropMode(0)// 裁剪框拖动模式
                                    .setCustomCameraFeatures(257)// 自定义相机可变参功能
                                    .showCropFrame(true)// 是否显示裁剪矩形边框
                                    .showCropGrid(true)// 是否显示裁剪矩形网格
                                    .isAutoScalePreviewImage(true)//拍照后图片预览自动放大或缩小至满屏
                                    .cutOutQuality(90)// 裁剪输出质量
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .forResult(type);
                        } else {
                            // 拒绝授权时提示用户
                            ToastUtils.showShortSafe("该功能需要获取相册权限");
                        }
                    }
                });
    }


}
