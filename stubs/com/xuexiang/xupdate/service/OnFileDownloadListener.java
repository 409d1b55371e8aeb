/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
