/*
 * Forwards analytics requests from a sand to MobclickAgent. The request's "type" field chooses the
 * call, and success is reported to the callback after each call.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/analysis")
public class AnalysisPlugin implements Plugin {
    @Override
    public void handleRequest(JSONObject jsonObject, final Sand sand, final PluginCallback callback) {

        Log.d("baseSDK", "handleRequest: AnalysisPlugin");
        String type = jsonObject.getString("type");
        // A null type is mapped to the empty string because switching on a null String throws; it
        // then falls to the default branch.
        switch (type == null ? "" : type) {
            case "login": {
                MobclickAgent.onProfileSignIn(jsonObject.getString("provider"),jsonObject.getString("userId"));
                callback.onSuccess();
                break;
            }
            case "logout": {
                MobclickAgent.onProfileSignOff();
                callback.onSuccess();
                break;
            }
            default: {
                // Any type other than "login" or "logout", including a missing one, records a
                // custom event named by "event", with the "value" object as its attributes.
                MobclickAgent.onEventObject(sand.getStone(),jsonObject.getString("event"), jsonObject.getJSONObject("value"));
                callback.onSuccess();
            }
        }
    }

    @Override
    public void init(Context context) {

    }
}
