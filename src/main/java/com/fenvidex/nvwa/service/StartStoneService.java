/*
 * Provider contract for launching a stone from a StoneManifest, in offline and online forms. The
 * "Self" variants also take an activity route to open, and results go to a StartAppCallback.
 */
package com.fenvidex.nvwa.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;

public interface StartStoneService extends IProvider {

    void startOfflineStone(Context context, StoneManifest stoneManifest,StartAppCallback callback);

    void startSelfOfflineStone(Context context, StoneManifest stoneManifest,String activityRoute,StartAppCallback callback);

    void startOnlineStone(Context context, StoneManifest stoneManifest,StartAppCallback callback);

    void startSelfOnlineStone(Context context, StoneManifest stoneManifest,String activityRoute,StartAppCallback callback);
}
