/*
 * Fills the atlas for group "nvwa" with thirteen routes: eight PROVIDER routes (seven plugins and
 * the StartStoneServiceImpl service), four FRAGMENT routes for the Sand page classes that Stone
 * stacks in its container, and one ACTIVITY route for Stone itself. Only the Stone route declares
 * a parameter map, for the manifest it receives in its intent. Map.put replaces on an equal key,
 * so a path that repeats one in another group overwrites the route loaded earlier.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvidex.nvwa.framework.core.sand.factory.NativeSand;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.sand.factory.WeexSand;
import com.fenvidex.nvwa.framework.core.sand.factory.websand.WebSand;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.framework.plugin.AnalysisPlugin;
import com.fenvidex.nvwa.framework.plugin.BackPressPlugin;
import com.fenvidex.nvwa.framework.plugin.BaseServicePlugin;
import com.fenvidex.nvwa.framework.plugin.ClearHistoryPlugin;
import com.fenvidex.nvwa.framework.plugin.CloseSandPlugin;
import com.fenvidex.nvwa.framework.plugin.PushSandPlugin;
import com.fenvidex.nvwa.framework.plugin.WindowConfigPlugin;
import com.fenvidex.nvwa.serviceImpl.StartStoneServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates, written by hand (the compiler rejects
 * androidx Fragments without Jetifier). Keep it in step with the @Route annotations. */
public class ARouter$$Group$$nvwa implements IRouteGroup {
  /**
   * ARouter calls this with a map that other groups also fill, so each key here is distinct from
   * every key in base and compat.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // For the camel-case routes the key keeps its case and the stored path is lower case: key
    // /nvwa/plugin/NutService, stored /nvwa/plugin/nutservice.
    atlas.put("/nvwa/plugin/NutService", RouteMeta.build(RouteType.PROVIDER, BaseServicePlugin.class, "/nvwa/plugin/nutservice", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/analysis", RouteMeta.build(RouteType.PROVIDER, AnalysisPlugin.class, "/nvwa/plugin/analysis", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/backPress", RouteMeta.build(RouteType.PROVIDER, BackPressPlugin.class, "/nvwa/plugin/backpress", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/clearHistory", RouteMeta.build(RouteType.PROVIDER, ClearHistoryPlugin.class, "/nvwa/plugin/clearhistory", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/closeSand", RouteMeta.build(RouteType.PROVIDER, CloseSandPlugin.class, "/nvwa/plugin/closesand", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/pushSand", RouteMeta.build(RouteType.PROVIDER, PushSandPlugin.class, "/nvwa/plugin/pushsand", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/plugin/windowConfig", RouteMeta.build(RouteType.PROVIDER, WindowConfigPlugin.class, "/nvwa/plugin/windowconfig", "nvwa", null, -1, -2147483648));
    // These entries are FRAGMENT routes because Stone adds each Sand to its container with a
    // FragmentTransaction.
    atlas.put("/nvwa/sand", RouteMeta.build(RouteType.FRAGMENT, Sand.class, "/nvwa/sand", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/sand/native", RouteMeta.build(RouteType.FRAGMENT, NativeSand.class, "/nvwa/sand/native", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/sand/weex", RouteMeta.build(RouteType.FRAGMENT, WeexSand.class, "/nvwa/sand/weex", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/sand/web", RouteMeta.build(RouteType.FRAGMENT, WebSand.class, "/nvwa/sand/web", "nvwa", null, -1, -2147483648));
    atlas.put("/nvwa/service/startApp", RouteMeta.build(RouteType.PROVIDER, StartStoneServiceImpl.class, "/nvwa/service/startapp", "nvwa", null, -1, -2147483648));
    // The key stoneManifest matches Stone's @Autowired field, which Stone$$ARouter$$Autowired
    // reads back from a string extra through SerializationService. The double-brace initializer
    // builds an anonymous HashMap subclass.
    atlas.put("/nvwa/stone", RouteMeta.build(RouteType.ACTIVITY, Stone.class, "/nvwa/stone", "nvwa", new java.util.HashMap<String, Integer>(){{put("stoneManifest", 11); }}, -1, -2147483648));
  }
}
