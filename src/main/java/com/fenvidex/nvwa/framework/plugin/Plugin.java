/*
 * Contract for plugins that ARouter resolves by path: each one handles one JSON request for a
 * given sand and reports the result through the callback.
 */
package com.fenvidex.nvwa.framework.plugin;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

public interface Plugin extends IProvider {
    void handleRequest(JSONObject data, Sand sand, PluginCallback callback);
}
