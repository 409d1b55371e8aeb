/*
 * Splash screen that starts the first stone only after five conditions hold: two seconds have
 * passed, permissions are granted, the version check is done, no app update is pending, and the
 * stone manifest fetch is done. judgeUpdate starts from the bundled manifest and fetches the
 * remote one. If the installed version is older, it switches to the download and install view and
 * stops there; otherwise syncStoneManifest fetches the stone manifest from the first stone's
 * resource URL. The timer, onResume and each network path end in dispatchJump, which calls jump
 * only when every flag allows it. Network callbacks arrive off the main thread, so UI work goes
 * through runOnUiThread or View.post.
 */
package com.fenvidex.compat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.basesdk.network.HttpClient;
import com.fenvidex.basesdk.service.PermissionService;
import com.fenvidex.basesdk.utils.AndroidUtil;
import com.fenvidex.basesdk.utils.ResourceUtils;
import com.fenvidex.compat.R;
import com.fenvidex.nvwa.framework.core.nvwa.AppVersionInfo;
import com.fenvidex.nvwa.framework.core.nvwa.NvwaManifest;
import com.fenvidex.nvwa.framework.core.nvwa.StoneVersionInfo;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;
import com.fenvidex.nvwa.service.StartAppCallback;
import com.fenvidex.nvwa.service.StartStoneService;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Route(path = "/compat/splash")
public class SplashActivity extends BaseActivity {

    private static final String TAG = "nut_SplashActivity";

    /**
     * ARouter injects this by route path; it must be set before onCreate calls init on it.
     */
    @Autowired(name = "/base/service/permission")
    PermissionService permissionService;

    @Autowired(name = "/nvwa/service/startApp")
    StartStoneService startStoneService;

    /**
     * App section of the remote manifest, set only after it parses; the download and install steps
     * read its URL and version.
     */
    private AppVersionInfo updateModel;
    /**
     * Starts as the bundled manifest, is replaced by the remote one, and reverts to the bundled
     * one if parsing fails, so a stone URL is always available.
     */
    private NvwaManifest mNvwaManifest;
    /**
     * First set from the bundled stone manifest inside syncStoneManifest, so it is non-null before
     * isSyncStoneManifest can become true and jump can read it.
     */
    private StoneManifest mStoneManifest;

    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout downloadingView;
    private LinearLayout installView;
    private Button installBt;

    private String apkName;
    private String apkDir;
    private File apkFile;

    /**
     * Gate flags read by dispatchJump; postDelay and permissionAccess are written on the main
     * thread, the other three from OkHttp callback threads.
     */
    private boolean postDelay = false;
    private boolean permissionAccess = false;
    private boolean isGetUpdate = false;
    private boolean isUpdate = false;
    private boolean isSyncStoneManifest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compat_activity_splash);
        // Initialised here because onResume, which runs after onCreate, queries this service for
        // grants.
        permissionService.init(this);

        // 隐藏状态栏
        hideStatusBar();
        hideStatusBarText();

        initView();
        judgeUpdate();
    }

    private void initView() {
        ImageView backImg = findViewById(R.id.back_img);
        // Keeps the splash up for at least 2000 ms; the flag is set first so the dispatchJump call
        // right after it can pass this guard.
        backImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                postDelay = true;
                dispatchJump();
            }
        }, 2000);

        downloadingView = findViewById(R.id.downloading_view);
        installView = findViewById(R.id.install_view);

        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_text);
        installBt = findViewById(R.id.install_bt);
        installBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk();
            }
        });
        TextView redownloadBt = findViewById(R.id.re_download_bt);
        redownloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reDownloadApk();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 权限无法获取到则直接返回
        if (!getPermissionAccess()) return;
        // Set only after all three permissions report granted; onResume runs again after returning
        // from a permission prompt, so this is retried each time the screen returns.
        permissionAccess = true;

        dispatchJump();
    }

    /**
     * 请求是否有更新，有更新就更新，没更新拉起容器自动打开主题石头
     */
    private void judgeUpdate() {
        // The bundled manifest is loaded before the request so syncStoneManifest still has a stone
        // URL if the fetch fails.
        String defaultManifest = ResourceUtils.readRawResource(this, R.raw.default_manifest);
        mNvwaManifest = strToObj(defaultManifest);

        String url = "https://updates.example/release/manifest.json";
        Log.d(TAG, "judgeUpdate: ");
        Request request = new Request.Builder().url(url).build();
        // Derives a client from the shared one with a 2-second connect timeout, so an unreachable
        // server falls back to the bundled manifest quickly.
        OkHttpClient client = HttpClient.getInstance().newBuilder().connectTimeout(2, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
                toast("更新失败，请联系管理员", Toast.LENGTH_LONG);
                // Marks the check as done while keeping the bundled manifest, then continues with
                // the stone manifest.
                isGetUpdate = true;
                syncStoneManifest();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // Set before the body check so the check counts as finished on every response
                // path.
                isGetUpdate = true;
                if (responseBody == null) {
                    toast("更新失败，请联系管理员", Toast.LENGTH_LONG);
                    syncStoneManifest();
                } else {
                    try {
                        String result = responseBody.string();
                        JSONObject object = JSON.parseObject(result);
                        mNvwaManifest = JSON.toJavaObject(object, NvwaManifest.class);
                        updateModel = mNvwaManifest.getApp();

                        // A negative compareVersion result against the remote app version is
                        // treated as an update being available.
                        if (AndroidUtil.compareVersion(UpdateUtils.getVersionName(SplashActivity.this),
                                updateModel.getVersionName()) < 0) { // 容器有更新
                            // Once true, dispatchJump always returns early, so the splash stays on
                            // the update view; this path never calls syncStoneManifest.
                            isUpdate = true;
                            if (AndroidUtil.compareVersion(UpdateUtils.getVersionName(SplashActivity.this),
                                    updateModel.getForceUpdateVersionName()) < 0) {  // 强制更新
                                // forceUpdate and normalUpdate both run initDownloadData on the UI
                                // thread, so both branches behave the same.
                                forceUpdate();
                            } else {
                                normalUpdate();
                            }
                        } else { // 容器无更新
                            syncStoneManifest();
                        }
                    }catch (Exception e){
                        // Any parse failure, including a missing app section, restores the bundled
                        // manifest before the stone fetch.
                        mNvwaManifest = strToObj(ResourceUtils.readRawResource(SplashActivity.this, R.raw.default_manifest));
                        syncStoneManifest();
                    }
                    // Usually returns early here, because isSyncStoneManifest only becomes true
                    // when the stone request finishes.
                    dispatchJump();
                }
            }
        });
    }

    /**
     * 获取必要权限
     */
    private boolean getPermissionAccess() {
        // 获取外部存储公共读写权限
        if (!permissionService.getExternalStorage()) return false;
        // 获取识别手机状态权限
        if (!permissionService.getReadPhone()) return false;
        // 获取读取通信录权限
        if (!permissionService.getReadContacts()) return false;
        return true;
    }

    /**
     * Whichever event completes last (timer, onResume or a network callback) finds every guard
     * passed and starts the stone.
     */
    private void dispatchJump() {
        if (!postDelay) return;
        if (!permissionAccess) return;
        if (!isGetUpdate) return;
        if (isUpdate) return;
        if (!isSyncStoneManifest) return;

        jump();
    }

    private void jump() {
        // Attaches the first stone's version info before starting it offline; on success the
        // splash finishes, and on failure nothing happens, so the splash stays visible.
        mStoneManifest.setStoneVersionInfo(mNvwaManifest.getStones().get(0));
        startStoneService.startOfflineStone(this, mStoneManifest, new StartAppCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFail(int code, String msg) { }
        });
    }

    /**
     * 获取主题清单文件
     */
    private void syncStoneManifest() {
        // The bundled stone manifest is set first, so a failed or unparsable fetch still leaves a
        // usable manifest.
        String defaultManifest = ResourceUtils.readRawResource(this, R.raw.default_stone_manifest);
        mStoneManifest = JSON.toJavaObject(JSON.parseObject(defaultManifest), StoneManifest.class);

        // Uses the first stone of whichever manifest is current, remote or bundled.
        String url = mNvwaManifest.getStones().get(0).getResource();

        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = HttpClient.getInstance().newBuilder().connectTimeout(2, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
                toast("更新失败，请联系管理员", Toast.LENGTH_LONG);
                isSyncStoneManifest = true;
                dispatchJump();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // Set on any response, so the jump can go ahead with the bundled stone manifest
                // even when the body does not parse.
                isSyncStoneManifest = true;
                if (responseBody == null) {
                    toast("更新失败，请联系管理员", Toast.LENGTH_LONG);
                    dispatchJump();
                } else {
                    try {
                        String result = responseBody.string();
                        JSONObject object = JSON.parseObject(result);
                        mStoneManifest = object.toJavaObject(StoneManifest.class);
                        Log.d(TAG, "onResponse: ");
                    }catch (Exception e){
                        Log.e(TAG, "onResponse: ", e);
                    }

                    dispatchJump();
                }
            }
        });
    }

    private void initDownloadData() {
        apkName = getNameFromUrl(updateModel.getDownloadUrl());
        // Example: versionName "2.0.1" and URL ".../app-release.apk" make the lookup path
        // <cache>/apkPackage/2.0.1/unknown_version/app-release.apk.
        apkDir = getCacheDir() + "/apkPackage/" + updateModel.getVersionName();
        // isExistDir creates the folder when it is missing and returns false, so the first visit
        // for a version always downloads.
        if (isExistDir(apkDir + "/unknown_version")) {//判断目录是否存在
            apkFile = getApk(apkDir + "/unknown_version", apkName);
            if (apkFile.exists()) {
                initInstallView();
            } else {
                downloadApk();
            }
        } else {
            downloadApk();
        }
    }

    private void initInstallView() {

        // Posted to the UI thread so the view switch works when called from a download callback.
        SplashActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadingView.setVisibility(View.GONE);
                installView.setVisibility(View.VISIBLE);
            }
        });
    }

    private NvwaManifest strToObj(String defaultManifest) {
        JSONObject object = JSON.parseObject(defaultManifest);
        return JSON.toJavaObject(object, NvwaManifest.class);
    }

    private void downloadApk() {
        // Touches a view directly, so callers must be on the UI thread, as forceUpdate and both
        // button clicks are.
        downloadingView.setVisibility(View.VISIBLE);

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
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: progress 3.5 of size 10 sets the bar to 35 and the text
                                // to "3.50M/10M"; DecimalFormat(".00") drops the leading zero, so
                                // 0.5 shows as ".50", and a size of 0 keeps the bar at 0.
                                progressBar.setProgress(size > 0 ? (int) (progress / size * 100) : 0);
                                String result = "正在下载安装包："
                                        + new DecimalFormat(".00").format(progress)
                                        + "M" + "/" + size + "M";
                                progressText.setText(result);
                            }
                        });
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        // Stores the file for installApk and reDownloadApk, shows the install
                        // view, and opens the installer at once.
                        apkFile = file;
                        initInstallView();
                        installApk();
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "onError: ", throwable);
                        progressText.setText("下载失败，点击重试");
                        // Tapping the downloading view clears its own listener before retrying, so
                        // one tap starts exactly one new download.
                        downloadingView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadingView.setOnClickListener(null);
                                downloadApk();
                            }
                        });
                    }
                });
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the package installer open the content URI from FileProvider;
        // apkFile must already be set by initDownloadData or onCompleted.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 注意，这里的authority要与mainfest中的provider.name一致
        Uri uri = FileProvider.getUriForFile(SplashActivity.this, getPackageName() + ".com.fenvidex.compat.fileProvider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivityForResult(intent, 0);
    }

    private void reDownloadApk() {
        // 删除安装包
        boolean isDeleted = apkFile.delete();
        // A failed delete only shows a toast; the download still starts and writes into the same
        // directory.
        if (!isDeleted) {
            toast("删除安装包失败", Toast.LENGTH_SHORT);
        }
        installView.setVisibility(View.GONE);
        downloadApk();
    }

    /**
     * Has a side effect: a missing directory is created, yet the call still returns false.
     */
    private boolean isExistDir(String saveDir) {
        File downloadFile = new File(saveDir);
        if (downloadFile.exists()) {
            return true;
        } else {
            downloadFile.mkdirs();
            return false;
        }
    }

    private File getApk(String dirPath, String fileName) {
        return new File(dirPath + "/" + fileName);
    }

    @NonNull
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Toasts are posted to the UI thread because the network callbacks that call this run on
     * worker threads.
     */
    private void toast(final String text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, text, duration).show();
            }
        });
    }

    /**
     * Defers to the UI thread because it is called from an OkHttp callback and initDownloadData
     * touches views.
     */
    private void forceUpdate(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDownloadData();
            }
        });
    }

    private void normalUpdate(){
        forceUpdate();
    }
}
