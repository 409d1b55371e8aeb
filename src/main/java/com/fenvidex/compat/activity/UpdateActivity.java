package com.fenvidex.compat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.compat.R;
import com.fenvidex.nvwa.framework.core.nvwa.AppVersionInfo;

import java.io.File;
import java.io.IOException;

@Route(path = "/compat/update")
public class UpdateActivity extends BaseActivity {

    /**
     * Request code that marks the installer launch, so onActivityResult can recognise its result.
     */
    private static final int DOWNLOAD_APK = 889;

    /**
     * Must be non-null by onCreate, because initData reads its download URL and version name
     * straight away.
     */
    @Autowired
    AppVersionInfo updateModel;

    private Button downloadBt;

    private String apkName;
    private String apkDir;
    private File apkFile;

    /**
     * Becomes true when a cached APK is found or a download completes, and switches the button
     * from downloading to installing.
     */
    private boolean isDownload = false;

    private TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compat_activity_update);
        setStatusColor("#ffffff");
        // initData runs first because initView reads isDownload to pick the button label.
        initData();
        initView();
    }

    private void initData() {
        apkName = getNameFromUrl(updateModel.getDownloadUrl());
        apkDir = getCacheDir() + "/apkPackage/" + updateModel.getVersionName();
        // isExistDir creates the folder when it is missing and returns false, so a first visit
        // leaves isDownload false.
        if (isExistDir(apkDir + "/unknown_version")) {//判断目录是否存在
            apkFile = getApk(apkDir + "/unknown_version", apkName);
            if (apkFile.exists()) {
                isDownload = true;
            }
        }
    }

    private void initView() {
        progressView = findViewById(R.id.progress_text);
        downloadBt = findViewById(R.id.download_or_install);
        if (isDownload) {
            downloadBt.setText("安装");
        }
        downloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownload) {
                    installApk(apkFile);
                } else {
                    downloadApk();
                }
            }
        });
    }

    private void downloadApk() {
        XUpdate.newBuild(this)
                .apkCacheDir(apkDir)
                .build()
                .download(updateModel.getDownloadUrl(), new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.d("UpdateActivity", "onStart: ");
                    }

                    @Override
                    public void onProgress(final float progress, final long size) {
                        progressView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the raw fraction, e.g. 3.5 of 10 gives "0.35"; with size 0
                                // the int 0 is promoted to float and shows "0.0".
                                progressView.setText(String.valueOf(size > 0 ? progress / size : 0));
                            }
                        });
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        apkFile = file;
                        // Set before the label change so the next click installs apkFile instead
                        // of downloading again.
                        isDownload = true;
                        downloadBt.setText("安装");
                        Log.d("UpdateActivity", "onCompleted: ");
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The button is left in download mode, so clicking it again retries the
                        // download.
                        progressView.setText("下载失败，请重试");
                    }
                });
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 注意，这里的authority要与mainfest中的provider.name一致
        Uri uri = FileProvider.getUriForFile(UpdateActivity.this, getPackageName() + ".com.fenvidex.basesdk.fileProvider", file);
        // This authority ends in the basesdk provider name, unlike SplashActivity's compat one;
        // each must match a provider declared for this package.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivityForResult(intent, DOWNLOAD_APK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DOWNLOAD_APK) {
            Log.d("onActivityResult", "onActivityResult: " + data);
        }
    }

    private boolean isDownload() {
        final String saveDir = apkDir + "/unknown_version";
        File savePath = new File(getCacheDir(), saveDir + apkName);
        if (!savePath.mkdirs()) {
            try {
                savePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    private File getApk(String dirPath, String fileName) {
        return new File(dirPath + "/" + fileName);
    }

    private boolean isExistDir(String saveDir) {
        File downloadFile = new File(saveDir);
        if (downloadFile.exists()) {
            return true;
        } else {
            downloadFile.mkdirs();
            return false;
        }
    }

    @NonNull
    private String getNameFromUrl(String url) {
        // Example: ".../v2/app.apk" gives "app.apk", and a URL without '/' is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
