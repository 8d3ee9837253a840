/*
 * Wraps one MediaRecorder with a ticker on the main thread. init() must run first, because
 * startRecord() deletes and then writes the file that init sets. startRecord() stops any earlier
 * recorder, starts a new one and schedules the first tick one second later. Each tick reports
 * whole seconds and schedules the next until 60 are reached; it then reports the limit once and
 * stops ticking. The recording itself keeps going until the caller calls saveRecord() or
 * release().
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone to an AMR file (init's directory and name, ".amr"): startRecord() begins,
 * the listener hears the elapsed time each second and, past 60 seconds, that the length is reached;
 * saveRecord() stops and hands over the file; release() frees the recorder (a recording not saved
 * is dropped).
 */
public class MediaRecorderUtilsAmr {
    public static final int MAX_SECONDS = 60;

    public interface OnMediaRecorderDisposeInterfa {
        void onMediaRecorderError();

        void onMediaRecorderTime(String time);

        void onMediaRecorderLengthTime(boolean isLengtherc);

        void onMediaRecorderOK(File pathFile);
    }

    private final Context context;
    /**
     * Bound to the main looper, so every listener call made from tick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private OnMediaRecorderDisposeInterfa listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when the recorder was released ends the chain here.
            if (recorder == null) return;
            // Integer division rounds down, so 1999 ms reports "1"; at 60 the limit is reported
            // instead of scheduling another tick.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            if (listener != null) listener.onMediaRecorderTime(String.valueOf(seconds));
            if (seconds >= MAX_SECONDS) {
                if (listener != null) listener.onMediaRecorderLengthTime(true);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaRecorderUtilsAmr(Context context) {
        this.context = context.getApplicationContext();
    }

    public MediaRecorderUtilsAmr init(String dirPath, String fileName) {
        File dir = new File(dirPath);
        // If the folder cannot be made, startRecord fails and the listener hears
        // onMediaRecorderError.
        dir.mkdirs();
        file = new File(dir, fileName + ".amr");
        return this;
    }

    public MediaRecorderUtilsAmr setOnMediaRecorderDisposeInterfa(OnMediaRecorderDisposeInterfa listener) {
        this.listener = listener;
        return this;
    }

    public void startRecord() {
        // Any earlier recording is stopped and the old file removed, so each start writes a fresh
        // file at the same path.
        release();
        file.delete();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, format, encoder and output set in this order before
            // prepare(); any failure, such as a missing microphone permission, frees the recorder
            // and reports an error without starting the ticker.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onMediaRecorderError();
            return;
        }
        // The clock starts only after start() succeeds; elapsedRealtime keeps counting through
        // deep sleep.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, 1000);
    }

    /** Stops the recording and hands the file over; nothing happens when none is going on. */
    public void saveRecord() {
        if (recorder == null) return;
        // The ticker is removed first so no time report arrives after the file is handed over.
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: no file
        }
        recorder.release();
        recorder = null;
        if (listener == null) return;
        // An empty file counts as a failed recording, as when stop() threw right after start.
        if (file.length() > 0) listener.onMediaRecorderOK(file);
        else listener.onMediaRecorderError();
    }

    public void release() {
        // Unlike saveRecord, this reports nothing to the listener; the file stays on disk until
        // the next startRecord deletes it.
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // not started
            }
            recorder.release();
            recorder = null;
        }
    }
}
