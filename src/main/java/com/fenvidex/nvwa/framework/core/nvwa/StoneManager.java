/*
 * Singleton that polls a remote manifest list and keeps a stack of active Stones. syncManifest
 * reads the NVWA_MANIFEST_PATH meta-data from the app's manifest, then schedules a recurring
 * OkHttp request whose responses go to the given callback. The one-argument overload supplies a
 * callback that parses each body into mStoneManifests. pushStone and popStone share
 * mActiveStoneStack.
 */
package com.fenvidex.nvwa.framework.core.nvwa;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenvidex.basesdk.network.HttpClient;
import com.fenvidex.basesdk.scheduler.ThreadScheduler;
import com.fenvidex.basesdk.scheduler.ThreadType;
import com.fenvidex.nvwa.NvwaSDK;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.service.StartAppCallback;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class StoneManager {
    private static StoneManager sInstance;
    /**
     * Null until the first response parses successfully.
     */
    private List<NvwaManifest> mStoneManifests;
    /**
     * Stones currently running, most recent on top.
     */
    private Stack<Stone> mActiveStoneStack = new Stack<>();
    private Application mApplication;

    private StoneManager(){

    }

    /**
     * Lazily creates the single instance; synchronized so two first callers racing here still get
     * the same object.
     */
    public static synchronized StoneManager getInstance(){
        if(sInstance == null)
            sInstance = new StoneManager();
        return sInstance;
    }

    /**
     * The callback is handed to OkHttp's enqueue, so it runs on an OkHttp background thread, once
     * for every repeated request.
     */
    public void syncManifest(Application application, Callback callback){

        mApplication = application;
        // Stays null if the package lookup throws, which the check below treats as missing
        // configuration.
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(NvwaSDK.TAG, "syncManifest: ", e);
            e.printStackTrace();
        }
        // Without the NVWA_MANIFEST_PATH meta-data there is no URL, so the sync is abandoned and
        // the callback is never called.
        if(appInfo == null || appInfo.metaData == null || appInfo.metaData.getString("NVWA_MANIFEST_PATH") == null){
            Log.d(NvwaSDK.TAG, "syncManifest: ERROR \u8bf7\u5728manifestPlaceholders\u4e2d\u7533\u660eNVWA_MANIFEST_PATH");
            return;
        }

        // Read once here and captured by the inner runnables, so every repeat hits the same URL.
        String url = appInfo.metaData.getString("NVWA_MANIFEST_PATH");
        Log.d(NvwaSDK.TAG, "syncManifest: NVWA_MANIFEST_PATH=" + url);

        ThreadScheduler.run(ThreadType.IDLE, new Runnable() {
            @Override
            public void run() {
                // Starts the request at once, then repeats it every 300 seconds.
                ThreadScheduler.getInstance().runOnScheduled(300, new Runnable() {
                    @Override
                    public void run() {
                        Request request = new Request.Builder()
                                .url(url)
                                .build();
                        // The same callback object receives the result of every scheduled request.
                        HttpClient.getInstance().newCall(request).enqueue(callback);
                    }
                });
            }
        });

    }
    public void syncManifest(Application application){
        // Default callback: the parsed list is kept; failures and parse errors are only logged.
        this.syncManifest(application, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(NvwaSDK.TAG, "syncManifest: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading the body as a string consumes it, so it can be read only once per
                    // response.
                    String result = response.body().string();
                    Log.d(NvwaSDK.TAG, "run: " + result);
                    // Each good poll replaces the whole list; if parsing throws, the assignment
                    // never runs and the previous list stays.
                    mStoneManifests = JSON.parseArray(result, NvwaManifest.class);
                } catch (Exception e) {
                    Log.e(NvwaSDK.TAG, "syncManifest: \u83b7\u53d6stone\u6e05\u5355\u9519\u8bef", e);
                }
            }
        });
    }

    public void pushStone(Stone stone){
        mActiveStoneStack.push(stone);
    }

    /**
     * Removes the top Stone whatever is passed, so pops must mirror pushes in reverse order;
     * Stack.pop throws EmptyStackException on an empty stack.
     */
    public void popStone(Stone stone){
        mActiveStoneStack.pop();
    }

    public void startStone(Context context, long appID, StartAppCallback callback){
    }
}
