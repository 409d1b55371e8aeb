/*
 * Starts stones through ARouter. The offline entry point delegates to the route-taking variant
 * with a null route. That variant opens the route with the manifest attached under the
 * "stoneManifest" key.
 */
package com.fenvidex.nvwa.serviceImpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;
import com.fenvidex.nvwa.service.StartAppCallback;
import com.fenvidex.nvwa.service.StartStoneService;

@Route(path = "/nvwa/service/startApp")
public class StartStoneServiceImpl implements StartStoneService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startOfflineStone(Context context, StoneManifest stoneManifest,StartAppCallback callback) {

        startSelfOfflineStone(context,stoneManifest,null,callback);

    }

    @Override
    public void startSelfOfflineStone(Context context, StoneManifest stoneManifest, String activityRoute,StartAppCallback callback) {
        // A null route falls back to the default; for example, startOfflineStone(ctx, m, cb)
        // navigates to "/nvwa/stone" with m as the "stoneManifest" extra.
        if (activityRoute == null) {
            activityRoute = "/nvwa/stone";
        }
        ARouter.getInstance().build(activityRoute).withObject("stoneManifest",stoneManifest).navigation();
        // Success is reported right after navigation() is called; no result of the navigation is
        // checked.
        callback.onSuccess();
    }

    @Override
    public void startOnlineStone(Context context, StoneManifest stoneManifest,StartAppCallback callback) {

    }

    @Override
    public void startSelfOnlineStone(Context context, StoneManifest stoneManifest, String activityRoute,StartAppCallback callback) {

    }
}
