/*
 * Clears the back-forward history of the WebView behind a WebSand and reports success.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.sand.factory.websand.WebSand;

@Route(path = "/nvwa/plugin/clearHistory")
public class ClearHistoryPlugin implements Plugin {
    @Override
    public void handleRequest(JSONObject jsonObject, Sand sand, PluginCallback callback) {
        // The request fails for any sand that is not a WebSand; the request data is not read in
        // either case.
        if (sand instanceof WebSand) {
            ((WebSand) sand).getWebView().clearHistory();
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    @Override
    public void init(Context context) {

    }
}
