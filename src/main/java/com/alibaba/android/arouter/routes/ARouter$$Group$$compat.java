package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvidex.compat.activity.SplashActivity;
import com.fenvidex.compat.activity.UpdateActivity;
import com.fenvidex.compat.stone.Crystal;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates, written by hand (the compiler rejects
 * androidx Fragments without Jetifier). Keep it in step with the @Route annotations. */
public class ARouter$$Group$$compat implements IRouteGroup {
  /**
   * All three are ACTIVITY routes of group "compat", the key ARouter$$Root$$app gives this table.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/compat/crystal", RouteMeta.build(RouteType.ACTIVITY, Crystal.class, "/compat/crystal", "compat", null, -1, -2147483648));
    atlas.put("/compat/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/compat/splash", "compat", null, -1, -2147483648));
    // This is the only route here with a params map: updateModel, valued 11, as stoneManifest is
    // in the nvwa table.
    atlas.put("/compat/update", RouteMeta.build(RouteType.ACTIVITY, UpdateActivity.class, "/compat/update", "compat", new java.util.HashMap<String, Integer>(){{put("updateModel", 11); }}, -1, -2147483648));
  }
}
