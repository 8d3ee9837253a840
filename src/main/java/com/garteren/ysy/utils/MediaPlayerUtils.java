/*
 * Keeps a single MediaPlayer, and the mediaPlayer field marks which player is current. The prepare
 * and completion callbacks compare their player with that field, so a player that empty() or a
 * newer start() has replaced is neither started nor reported. Callers chain
 * getMediaPlayerUtils().init(...) and, optionally, the listener, then setAdapter or setPlayImg,
 * then start(). init clears the row and the image, so those must be set after it. finished() is
 * the single end path for both a completed voice and a source that cannot be read.
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;

/**
 * One player shared by the voice lists: init() binds it to a voice URL (stopping what played
 * before), start() plays it once the source is prepared, empty() stops and frees it. When the voice
 * ends, the row handed over with setAdapter is marked as not playing and redrawn, and the image
 * handed over with setPlayImg goes back to the still voice picture.
 */
public class MediaPlayerUtils {
    /** Told when the bound voice has played to its end. */
    public interface OnMediaPlayerUtilsInterfa {
        void onMediaPlayerOK();
    }

    private static MediaPlayerUtils mediaPlayerUtils;
    private MediaPlayer mediaPlayer;
    private Context context;
    private String url;
    private OnMediaPlayerUtilsInterfa listener;
    /**
     * The row to reset when the voice ends; the list is read only at that moment, so position must
     * still point at the same item.
     */
    private BaseQuickAdapter adapter;
    private int position;
    private ImageView playImg;

    public static synchronized MediaPlayerUtils getMediaPlayerUtils() {
        if (mediaPlayerUtils == null) mediaPlayerUtils = new MediaPlayerUtils();
        return mediaPlayerUtils;
    }

    public MediaPlayerUtils init(Context context, String url) {
        empty();
        this.context = context;
        this.url = url;
        // Clearing the row and image here keeps the end of this voice from touching the previous
        // voice's row.
        adapter = null;
        playImg = null;
        return this;
    }

    public MediaPlayerUtils setOnMediaPlayerUtilsInterfa(OnMediaPlayerUtilsInterfa listener) {
        this.listener = listener;
        return this;
    }

    public void setAdapter(BaseQuickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void setPlayImg(ImageView playImg) {
        this.playImg = playImg;
    }

    public void start() {
        // With no URL nothing plays and no end callback fires.
        if (Utils.isNullString(url)) return;
        final MediaPlayer player = new MediaPlayer();
        // Stored before preparing so the callbacks below can tell this player from a later one.
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparing is asynchronous; if empty() or another start() ran in the meantime,
                // the field no longer matches and this player is not started.
                if (mediaPlayer == mp) mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer == mp) finished();
            }
        });
        try {
            player.setDataSource(context, android.net.Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            // An unreadable source ends playback as if it had played through.
            finished();
        }
    }

    /** Stops the voice that plays, if any, and frees the player. */
    public void empty() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void finished() {
        empty();
        // The size check covers a list that shrank since setAdapter; for example, position 5 in a
        // 4-item list skips the row update.
        if (adapter != null && position < adapter.getData().size()) {
            Object item = adapter.getData().get(position);
            try {
                // setPlay(boolean) is looked up by reflection, so any row bean with that method
                // can be reset; false marks the row as stopped before it is redrawn.
                item.getClass().getMethod("setPlay", boolean.class).invoke(item, false);
            } catch (ReflectiveOperationException e) {
                // a row without a play state
            }
            adapter.notifyItemChanged(position);
        }
        if (playImg != null) Glide.with(playImg).asBitmap().load(R.drawable.voicevideo).into(playImg);
        // The listener is told last, after the player is freed and the row and image are reset.
        if (listener != null) listener.onMediaPlayerOK();
    }
}
