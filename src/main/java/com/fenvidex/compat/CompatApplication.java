/*
 * Application subclass that starts the app's SDKs after the parent's onCreate. It sets up ARouter
 * with logging and debug mode, then Nvwa and XUpdate, then Umeng analytics with manual page
 * tracking and a 30-second session gap. getTestDeviceInfo is a separate static helper that gathers
 * two Umeng device identifiers.
 */
package com.fenvidex.compat;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.fenvidex.basesdk.component.MainApplication;
import com.fenvidex.compat.activity.OKHttpUpdateHttpService;
import com.fenvidex.nvwa.NvwaSDK;

public class CompatApplication extends MainApplication {

    public static final String TAG = "Compat ";

    @Override
    public void onCreate() {
        // The parent's onCreate runs first so its setup is done before any SDK here starts.
        super.onCreate();

        // 这两行必须写在init之前，否则这些配置在init过程中将无效
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式
        ARouter.init(this);

        NvwaSDK.init(this);

        initUpdateSdk();

        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", "Umeng", 1, null);

        //默认时自动页面统计模式，如果想自己控制页面在何时开始统计、何时结束统计，需要调用该函数设置为手动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        //默认情况下，在Activity不存在后，如果超过30秒进入应用，我们就认为是新的session
        //需要自定义这个时间长度时，可以通过该接口修改，如果永远不希望产生新的session，可以把这个值设得很大，比如60×60×24×365。单位：毫秒
        //参数：millis - background duration in milliseconds.
        MobclickAgent.setSessionContinueMillis(30000);

        // Lets Umeng record events from more than one process of the app.
        UMConfigure.setProcessEvent(true);//支持多进程打点
    }

    /**
     * Configures the global XUpdate instance through a builder. It checks only over Wi-Fi with GET
     * requests and sends the version code and package name on each check. It allows silent
     * install, logs failures and performs requests through OKHttpUpdateHttpService. The settings
     * take effect at init(this), which must come last in the chain.
     */
    private void initUpdateSdk() {
        XUpdate.get()
            .debug(true)
            .isWifiOnly(true)                               //设置只在wifi下检查版本更新
            .isGet(true)                                    //设置使用get请求检查版本
            .isAutoMode(true)                              //设置自动模式
            .param("VersionCode", UpdateUtils.getVersionCode(this))     //设置默认公共请求参数
            .param("AppKey", getPackageName())
            .supportSilentInstall(true)                     //设置是否支持静默安装
            .setOnUpdateFailureListener(new OnUpdateFailureListener() { //设置版本更新出错的监听
                @Override
                public void onFailure(UpdateError error) {
                    // 更新失败
                    Log.d(TAG, "onFailure: " + error);
                }
            })
            .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
            .init(this);
    }

    /**
     * Returns a two-element array of Umeng's general device id and the MAC address. A null context
     * leaves both entries null. An exception leaves null any entry not yet filled, so a failure on
     * the id also skips the MAC.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                Log.d(TAG, "getTestDeviceInfo: " + devInfo[0]);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return devInfo;
    }
}
