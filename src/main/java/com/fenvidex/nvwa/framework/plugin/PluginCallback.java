/*
 * Result sink for plugin requests. The no-argument onSuccess and onFail forward an empty
 * JSONObject, so subclasses implement only the two JSON forms.
 */
package com.fenvidex.nvwa.framework.plugin;

import com.alibaba.fastjson.JSONObject;

public abstract class PluginCallback {

    public abstract void onSuccess(JSONObject result);

    public void onSuccess() {
        onSuccess(new JSONObject());
    }

    public abstract void onFail(JSONObject result);

    public void onFail() {
        onFail(new JSONObject());
    }

}
