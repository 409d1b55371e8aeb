/*
 * Relays a request to a NutBaseService that ARouter looks up at the path in the request's "target"
 * field, passing the whole request and the sand's stone along. The service's result object reaches
 * the plugin callback unchanged, for success and failure alike. A missing target or an unresolved
 * service fails with an empty object instead.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.service.NutBaseService;
import com.fenvidex.basesdk.service.ServiceCallback;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/NutService")
public class BaseServicePlugin implements Plugin{
    @Override
    public void handleRequest(JSONObject jsonObject, final Sand sand, final PluginCallback callback) {

        // For example, {"target":"/base/foo", ...} looks up "/base/foo", and that same JSON,
        // target included, is what the service receives.
        String target = jsonObject.getString("target");
        if (target == null) {
            Log.d("NvwaSDK", "handleRequest: target为空，请指定调用的baseService");
            callback.onFail();
            return;
        }
        // navigation() yields null when nothing is registered at the path, which the check below
        // turns into a failure.
        NutBaseService nutBaseService = (NutBaseService) ARouter.getInstance().build(target).navigation();

        if (nutBaseService == null) {
            Log.d("NvwaSDK", "handleRequest: baseSDK没有相应service");
            callback.onFail();
            return;
        }
        nutBaseService.action(jsonObject, sand.getStone(), new ServiceCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d("NvwaSDK", "onSuccess: ");

                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFail(JSONObject jsonObject) {

                callback.onFail(jsonObject);
            }
        });
    }

    @Override
    public void init(Context context) {

    }
}
