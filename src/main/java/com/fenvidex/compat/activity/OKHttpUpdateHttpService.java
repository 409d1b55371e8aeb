/*
 * Implements the update library's HTTP hook on top of the shared OkHttp client from HttpClient.
 * Only download does real work: it enqueues a GET, streams the body into a file under the given
 * directory, reports progress in megabytes, then reports success or error through the
 * DownloadCallback. asyncGet and asyncPost only log and never invoke their callback. The latest
 * download Call is kept so cancelDownload can cancel it.
 */
package com.fenvidex.compat.activity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.fenvidex.basesdk.network.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp的网络请求实现方案
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * Holds only the most recent download request, so a second download replaces it and
     * cancelDownload cancels that newest call whatever url it is given.
     */
    private Call responseCall;

    //异步GET
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        Log.d("Compat ", "asyncGet: ");
    }

    //异步POST
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        Log.d("Compat ", "asyncPost: ");
    }


    //get方法调用, 下载文件
    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull String fileName, @NonNull final DownloadCallback callback) {
        //启动OKhttp,执行异步请求
        final Request request = new Request.Builder().url(url).build();
        Call call = HttpClient.getInstance().newCall(request);
        responseCall = call;

        // enqueue returns at once and OkHttp runs these callbacks on its own worker thread, so
        // every DownloadCallback method is invoked off the main thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                InputStream is = null;

                try {
                    long total = 0;
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException so the catch below reports it
                    // through onError before any file is opened; the body stream, already
                    // obtained, is still closed in finally.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long contentLength = response.body().contentLength();

                    // The name is the last URL path segment, e.g. ".../pkg/app.apk" gives
                    // "app.apk"; FileOutputStream overwrites an existing file of that name.
                    File file = new File(path, getNameFromUrl(url));
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Bytes so far use the float overload and the total uses the long
                        // overload, so only the total is truncated: 3,000,000 bytes gives about
                        // 2.86 so far but 2 as a total, and an unknown length of -1 shows as 0.
                        callback.onProgress(byteToMb((float) total), byteToMb(contentLength));
                    }
                    fos.flush();
                    //下载完成
                    callback.onSuccess(file);
                } catch (Exception e) {
                    // Catches any failure while reading, writing or checking the status, so the
                    // callback gets exactly one of onSuccess or onError.
                    callback.onError(e);
                } finally {
                    // Close errors are swallowed so cleanup cannot raise a second error after the
                    // callback has already been told the outcome.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        // Runs right after enqueue, before the download has finished.
        Log.d("Compat ", "download: ");
    }

    //取消下载
    @Override
    public void cancelDownload(@NonNull String url) {
        if (responseCall == null) { return; }
        responseCall.cancel();
        Log.d("Compat ", "cancelDownload: ");
    }

    /**
     * 获取url对应下载文件名
     */
    @NonNull
    private String getNameFromUrl(String url) {
        // Returns the text after the last '/', or the whole string when there is none (lastIndexOf
        // gives -1, plus 1 is 0); any query string stays in the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 字节为单位转换为Mb
     */
    private long byteToMb(long total) {
        // Integer division truncates, so anything under 1,048,576 bytes gives 0.
        return total / 1024 / 1024;
    }

    /**
     * 字节为单位转换为Mb
     */
    private float byteToMb(float total) {
        return total / 1024 / 1024;
    }
}
