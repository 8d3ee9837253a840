/*
 * Callback that receives a single integer progress value for a load.
 */
package com.garteren.ysy.net.glide;

public interface ProgressListener {
    void onProgress(int progress);
}
