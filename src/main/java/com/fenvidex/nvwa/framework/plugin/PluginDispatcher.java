/*
 * Resolves plugins by name and routes requests to them. A name maps to the ARouter path
 * "/nvwa/plugin/" plus the name. Each lookup result is kept in a map so later calls reuse the same
 * instance, and callPlugin fails the callback when no plugin is found.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

public class PluginDispatcher {

    /**
     * Shared instance, created lazily by getInstance; the constructor stays public, so other
     * instances with their own caches can exist.
     */
    private static PluginDispatcher mPluginDispatcher;
    private ArrayMap<String, Plugin> mPlugins;


    public static PluginDispatcher getInstance() {
        if (mPluginDispatcher == null) {
            mPluginDispatcher = new PluginDispatcher();
        }
        return mPluginDispatcher;
    }

    public PluginDispatcher() {
        Log.d("NvwaSDK", "PluginDispatcher: init");

        mPlugins = new ArrayMap<>();
    }

    public void callPlugin(Sand sand, String pluginName, JSONObject data, PluginCallback callback) {
        Plugin plugin = dispatchPlugin(pluginName);

        if (plugin == null) {
            Log.d("NvwaSDK", "callPlugin: 没有此plugin");
            callback.onFail();
            return;
        }
        plugin.handleRequest(data, sand, callback);
    }


    /**
     * For example, "backPress" builds "/nvwa/plugin/backPress", which resolves to BackPressPlugin,
     * and the result is stored under "backPress".
     */
    public Plugin dispatchPlugin(String pluginName) {
        if (mPlugins.containsKey(pluginName)) {
            return mPlugins.get(pluginName);
        }
        Plugin nutPlugin = (Plugin) ARouter.getInstance().build("/nvwa/plugin/" + pluginName).navigation();
        mPlugins.put(pluginName, nutPlugin);
        return nutPlugin;
    }


}
