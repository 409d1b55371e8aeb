/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * Keeps the app's http service and failure listener, and downloads an APK through them.
 */
public class XUpdate {
    private static final XUpdate sInstance = new XUpdate();
    private IUpdateHttpService mHttpService;
    private OnUpdateFailureListener mFailureListener;

    public static XUpdate get() {
        return sInstance;
    }

    /**
     * debug, isWifiOnly, isGet, isAutoMode, param and supportSilentInstall ignore their argument
     * in this stub, unlike XUpdate, which keeps each as a setting for its update checks.
     */
    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean get) {
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    /**
     * init does nothing in this stub, whereas XUpdate's init keeps the application for later use.
     */
    public void init(Application application) {
    }

    public static Builder newBuild(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String mApkCacheDir;

        public Builder apkCacheDir(String apkCacheDir) {
            mApkCacheDir = apkCacheDir;
            return this;
        }

        public Downloader build() {
            return new Downloader(mApkCacheDir);
        }
    }

    /**
     * Saves the file to apkCacheDir/unknown_version/(the url's last part) and reports on the main
     * thread.
     */
    public static class Downloader {
        private final String mApkCacheDir;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        Downloader(String apkCacheDir) {
            mApkCacheDir = apkCacheDir;
        }

        public void download(String url, final OnFileDownloadListener listener) {
            listener.onStart();
            File dir = new File(mApkCacheDir, "unknown_version");
            dir.mkdirs();
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            sInstance.mHttpService.download(url, dir.getPath(), fileName, new IUpdateHttpService.DownloadCallback() {
                @Override
                public void onProgress(final float progress, final long total) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress, total);
                        }
                    });
                }

                @Override
                public void onSuccess(final File file) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(file);
                        }
                    });
                }

                @Override
                public void onError(final Throwable throwable) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(throwable);
                            if (sInstance.mFailureListener != null) {
                                sInstance.mFailureListener.onFailure(new UpdateError(throwable));
                            }
                        }
                    });
                }
            });
        }
    }
}
