/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/**
 * The network part that the app hands in.
 */
public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    void asyncPost(String url, Map<String, Object> params, Callback callback);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
    }

    interface DownloadCallback {
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
