/*
 * Callbacks for a file update: progress with total, success, failure, already latest.
 */
package com.garteren.ysy.net.version;

import java.io.File;

public interface VersionListner {
    void onProgress(int progress, long total);
    void updateSuccess(File result);
    void updateFailed(Throwable t);
    void isLatest();
}
