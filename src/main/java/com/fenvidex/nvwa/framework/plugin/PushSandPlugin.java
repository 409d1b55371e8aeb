/*
 * Opens a new sand described by the request: the request JSON is converted to a SandManifest,
 * passed to the stone context's pushPage, and then success is reported.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/pushSand")
public class PushSandPlugin implements Plugin {
    @Override
    public void handleRequest(JSONObject jsonObject, final Sand sand, final PluginCallback callback) {

        String route = jsonObject.getString("route");
        // "route" is the only field checked; a request without it fails before any conversion,
        // while other manifest fields are taken as they come.
        if (route == null) {
            callback.onFail();
            return;
        }

        SandManifest sandManifest = JSON.toJavaObject(jsonObject,SandManifest.class);
        sand.getStone().getStoneContext().pushPage(sandManifest,true);
        callback.onSuccess();
    }

    @Override
    public void init(Context context) {

    }

}
