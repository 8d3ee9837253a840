/*
 * Shows the user's video verification state, read from her own profile through getOtherInfo, and
 * lets her pick a video with the system content picker. The picked URI becomes a File, copied into
 * the cache first when it is a content URI, and is uploaded as multipart through UploadHelper and
 * uploadVideo. tvState is the single status line every step writes to: the fetched state, "上传中…"
 * during the upload, then the outcome.
 */
package com.garteren.ysy.module.mine.business.credit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Video verification: the user picks a video of herself, which is uploaded as her image video and
 * waits for review; once passed she may watch other users' videos.
 */
public class PhotoAuthFragment extends BaseFragment {
    /**
     * Request code for the picker, checked in onActivityResult.
     */
    private static final int PICK_VIDEO = 1;
    private TextView tvState;

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvState = mRootView.findViewById(R.id.tv_state);
        mRootView.findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_VIDEO);
            }
        });
    }

    /** The state the server keeps for the user's image video: none, under review (type 0) or passed (type 1). */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        // Passing her own uid as other_uid returns her own profile, which carries the video state.
        map.put("other_uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getOtherInfo(map).subscribe(new Consumer<CardDetailTwoBean>() {
            @Override
            public void accept(CardDetailTwoBean bean) throws Exception {
                // A missing data block is treated like having no video, so the layout's default
                // text stays.
                CardDetailTwoBean.DataBean.VideoBean video = bean.getData() == null ? null : bean.getData().getVideo();
                // type 1 is checked first, so a passed video always reads as verified whatever its
                // id.
                if (video != null && video.getType() == 1) {
                    tvState.setText("形象视频已认证");
                } else if (video != null && !Utils.isNullString(video.getVideo_id())) {
                    tvState.setText("审核中");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI return without doing
        // anything.
        if (requestCode != PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A content URI is copied through the resolver into the cache; any other URI is used
        // through its path.
        File file = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? copyToCache(uri)
                : new File(uri.getPath() == null ? "" : uri.getPath());
        // This single check catches both a copy that produced no file and a path that does not
        // exist.
        if (!file.isFile()) {
            ToastUtils.showShort("视频不存在");
            return;
        }
        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("token_key", SPUtils.INSTANCE.getToken());
        // As with the ID photo, the key carries the file name into the part header.
        helper.addParameter("file\";filename=\"" + file.getName(), file);
        tvState.setText("上传中…");
        addSubscription(MineApiFactory.uploadVideo(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                // Success moves the line to under review, while any other code resets it to not
                // uploaded.
                tvState.setText(response.code == 200 ? "审核中" : "未上传形象视频");
                ToastUtils.showShort(response.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                tvState.setText("未上传形象视频");
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /** Copies the picked content into the cache directory so it can be uploaded as a file. */
    private File copyToCache(Uri uri) {
        ContentResolver resolver = getActivity().getContentResolver();
        // The extension comes from the MIME type the resolver reports; for example, video/mp4
        // gives "mp4" and the file auth_video.mp4, and an unknown type gives a name without an
        // extension.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = new File(getActivity().getCacheDir(), ext == null ? "auth_video" : "auth_video." + ext);
        // Removes the previous copy, so a failed open or read leaves no stale file for the
        // caller's isFile check to accept.
        out.delete();
        try (InputStream in = resolver.openInputStream(uri)) {
            // A null stream returns the path whose file has just been deleted, and the caller's
            // isFile check rejects it.
            if (in == null) {
                return out;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                // Copies in 8192-byte chunks until read returns -1.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
        } catch (IOException | SecurityException e) {
            // On an I/O or permission error the partial file is removed, so the caller finds no
            // file and shows 视频不存在.
            out.delete();
        }
        return out;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_photo_auth;
    }
}
