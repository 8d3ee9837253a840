/*
 * An activity that lets the user pick photos or one video, uploads the picked files one at a time,
 * and redraws her album from each reply. A tap on either row gets storage permission and opens a
 * picker with a request code. onActivityResult turns the result into Files and a type string, and
 * upload sends them recursively, each call taking the head of the same list. Each successful reply
 * carries the album, which showAlbum draws as a grid of squares plus a line saying whether a video
 * exists.
 */
package com.garteren.ysy.module.mine.business.updatevideo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.AlbumBean;
import com.garteren.ysy.utils.Permission;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.commutils.PictureSelectorUtils;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen where a user uploads her own photos and video, opened from the "upload" prompts:
 * each picked file is uploaded to her album, and the album the server keeps is shown.
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes tie a picker result back to its kind: onActivityResult maps PICK_VIDEO to
     * upload type "2" and PICK_PHOTO to "1".
     */
    private static final int PICK_PHOTO = 301;
    private static final int PICK_VIDEO = 302;
    private GridLayout layPhotos;
    private TextView tvVideo;

    @Override
    protected int getLayoutID() {
        return R.layout.act_update;
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layPhotos = findViewById(R.id.lay_photos);
        tvVideo = findViewById(R.id.tv_video);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_upload_video).setOnClickListener(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_photo) {
            PictureSelectorUtils.INSTANCE.requestWritePermission(this, PICK_PHOTO, 9, false);
        } else if (v.getId() == R.id.tv_upload_video) {
            // The video row asks for both storage permissions itself, then opens a video-only
            // gallery limited to a single file.
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        PictureSelector.create(UpdateActivity.this).openGallery(PictureMimeType.ofVideo())
                                .imageEngine(GlideEngine.createGlideEngine()).maxSelectNum(1).forResult(PICK_VIDEO);
                    } else {
                        // On refusal no gallery opens; Permission.GoToSetting is called and a
                        // toast explains that gallery access is needed.
                        Permission.GoToSetting(UpdateActivity.this);
                        ToastUtils.showShortSafe("该功能需要获取相册权限");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results for other request codes are ignored, so they never start
        // an upload.
        if (resultCode != RESULT_OK || (requestCode != PICK_PHOTO && requestCode != PICK_VIDEO)) {
            return;
        }
        List<File> files = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            files.add(new File(media.getPath()));
        }
        upload(requestCode == PICK_VIDEO ? "2" : "1", files);
    }

    /** Uploads the files one after another, so that the album drawn last is the server's last state. */
    private void upload(final String type, final List<File> files) {
        // An empty list ends the chain. With three files, upload runs three times, each call
        // removing index 0, and the fourth call returns here.
        if (files.isEmpty()) {
            return;
        }
        File file = files.remove(0);
        UploadHelper uploadHelper = UploadHelper.getInstance();
        // UploadHelper comes from getInstance and is reused, so it is cleared before each file to
        // drop the previous file's parameters.
        uploadHelper.clear();
        uploadHelper.addParameter("uid", SPUtils.INSTANCE.getUid());
        uploadHelper.addParameter("token_key", SPUtils.INSTANCE.getToken());
        uploadHelper.addParameter("type", type);
        // The key splices the file's name into the part name, quotes included: for photo.jpg it
        // becomes file0";filename="photo.jpg.
        uploadHelper.addParameter("file0\";filename=\"" + file.getName(), file);
        addSubscription(HomeApiFactory.uploadImage(uploadHelper.builder()).subscribe(new Consumer<AlbumBean>() {
            @Override
            public void accept(AlbumBean albumBean) {
                ToastUtils.showShort(albumBean.getMsg());
                // The next file is sent only after a 200 reply, so the uploads never overlap. A
                // non-200 code or an error stops the chain and leaves the rest of the list unsent.
                if (albumBean.getCode() == 200) {
                    showAlbum(albumBean.getData());
                    upload(type, files);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    private void showAlbum(AlbumBean.DataBean album) {
        // Old views are removed first, because each reply carries the whole album and not only the
        // new file.
        layPhotos.removeAllViews();
        // Three squares fit across the full width: on a 1080-pixel-wide screen each image is 360
        // by 360.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (String url : album.getImage()) {
            ImageView photo = new ImageView(this);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setBackgroundResource(R.color.theme_light);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            layPhotos.addView(photo, params);
            GlideUtil.load(this, url, photo);
        }
        // A null or empty video value shows not uploaded; any other value shows uploaded.
        tvVideo.setText(album.getVideo() == null || album.getVideo().isEmpty() ? "视频：未上传" : "视频：已上传");
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
