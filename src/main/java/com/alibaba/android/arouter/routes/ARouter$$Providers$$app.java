/*
 * Fills ARouter's provider index, which is keyed by the fully qualified name of a service
 * interface rather than by path. ARouter uses it to answer navigation(SomeInterface.class). For
 * example, the SerializationService lookup in Stone$$ARouter$$Autowired resolves to
 * JsonServiceImpl through the key put here. Each value repeats the class, group and path of that
 * provider's route, with the path in its camel-case form. Map.put keeps only the last value for a
 * key, so when several implementations share one interface name, only the last one written stays.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fenvidex.basesdk.serviceImp.NutPermissionServiceImpl;
import com.fenvidex.basesdk.serviceImp.PictureCropService;
import com.fenvidex.basesdk.serviceImp.PictureSelectService;
import com.fenvidex.basesdk.serviceImp.TestService;
import com.fenvidex.basesdk.utils.JsonServiceImpl;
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
public class ARouter$$Providers$$app implements IProviderGroup {
  /**
   * The puts run in order, so a later entry with the same key replaces an earlier one.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A lookup of PermissionService returns the route to NutPermissionServiceImpl.
    providers.put("com.fenvidex.basesdk.service.PermissionService", RouteMeta.build(RouteType.PROVIDER, NutPermissionServiceImpl.class, "/base/service/permission", "base", null, -1, -2147483648));
    // Three puts share the NutBaseService key. After all three run, the map holds only the
    // PictureSelectService entry from the third put.
    providers.put("com.fenvidex.basesdk.service.NutBaseService", RouteMeta.build(RouteType.PROVIDER, PictureCropService.class, "/base/service/pictureCrop", "base", null, -1, -2147483648));
    providers.put("com.fenvidex.basesdk.service.NutBaseService", RouteMeta.build(RouteType.PROVIDER, TestService.class, "/base/service/test", "base", null, -1, -2147483648));
    providers.put("com.fenvidex.basesdk.service.NutBaseService", RouteMeta.build(RouteType.PROVIDER, PictureSelectService.class, "/base/service/pictureSelect", "base", null, -1, -2147483648));
    // Registering this key lets ARouter find a SerializationService, which @Autowired object
    // fields such as Stone's stoneManifest need.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/base/arouter/json", "base", null, -1, -2147483648));
    // Seven puts share the Plugin key. After they run, a lookup by that interface name yields
    // BackPressPlugin, the last one written. The other plugins can still be reached by their paths
    // in group nvwa.
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, WindowConfigPlugin.class, "/nvwa/plugin/windowConfig", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, ClearHistoryPlugin.class, "/nvwa/plugin/clearHistory", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, BaseServicePlugin.class, "/nvwa/plugin/NutService", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, AnalysisPlugin.class, "/nvwa/plugin/analysis", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, CloseSandPlugin.class, "/nvwa/plugin/closeSand", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, PushSandPlugin.class, "/nvwa/plugin/pushSand", "nvwa", null, -1, -2147483648));
    providers.put("com.fenvidex.nvwa.framework.plugin.Plugin", RouteMeta.build(RouteType.PROVIDER, BackPressPlugin.class, "/nvwa/plugin/backPress", "nvwa", null, -1, -2147483648));
    // A lookup of StartStoneService returns StartStoneServiceImpl, the same class as
    // /nvwa/service/startApp.
    providers.put("com.fenvidex.nvwa.service.StartStoneService", RouteMeta.build(RouteType.PROVIDER, StartStoneServiceImpl.class, "/nvwa/service/startApp", "nvwa", null, -1, -2147483648));
  }
}
