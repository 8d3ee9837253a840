/*
 * Full-screen player with a cover image and a close button. initView loads the cover from imgurl
 * first, then sets the prepared listener, and only then calls setVideoURI. On prepare, the
 * listener hides the cover and starts playback.
 */
package com.garteren.ysy.module.circle;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * Plays a video: "vid" is the video's address, "imgurl" its cover, shown until the video starts.
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.act_video_play;
    }

    @Override
    protected void initView() {
        // cover is final so the anonymous prepared listener can hide it.
        final ImageView cover = findViewById(R.id.img_cover);
        GlideUtil.load(this, getIntent().getStringExtra("imgurl"), cover);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = findViewById(R.id.video_view);
        // The listener is set before setVideoURI so it is already in place when preparation
        // finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover goes only on prepare, so it stays visible while the video loads, and
                // it stays on screen if the video never prepares.
                cover.setVisibility(View.GONE);
                mp.start();
            }
        });
        videoView.setVideoURI(Uri.parse(String.valueOf(getIntent().getStringExtra("vid"))));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
