/*
 * Callback set for an APK download's start, progress, completion and error events.
 */
package com.fenvidex.basesdk.thirdCommon.update;

import java.io.File;

public interface ApkDownloadCallback {

    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File apkFile);

    void onError(Throwable throwable);
}
