/*
 * Applies window settings sent in a request: fastjson maps the request's fields onto a
 * WindowConfig, the sand applies it, and success is reported.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/windowConfig")
public class WindowConfigPlugin implements Plugin {
    @Override
    public void handleRequest(JSONObject jsonObject, Sand sand, PluginCallback callback) {

        // Fields are matched to WindowConfig properties by name; properties the request omits keep
        // whatever value a new WindowConfig starts with.
        WindowConfig windowConfig = JSON.toJavaObject(jsonObject,WindowConfig.class);


        Log.d("NvwaSDK", "handleRequest: " + windowConfig.isHideActionBar());

        sand.applyWindowConfig(windowConfig);
        callback.onSuccess();
    }

    @Override
    public void init(Context context) {

    }
}
