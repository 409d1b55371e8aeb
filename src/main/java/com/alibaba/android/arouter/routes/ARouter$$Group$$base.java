/*
 * Registers the five routes of group "base" in the atlas map when ARouter first needs that group;
 * ARouter$$Root$$app maps the group name to this class. Every entry is a PROVIDER route that maps
 * a path to a service class. The same five classes are also listed by interface name in
 * ARouter$$Providers$$app, so the two tables have to change together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvidex.basesdk.serviceImp.NutPermissionServiceImpl;
import com.fenvidex.basesdk.serviceImp.PictureCropService;
import com.fenvidex.basesdk.serviceImp.PictureSelectService;
import com.fenvidex.basesdk.serviceImp.TestService;
import com.fenvidex.basesdk.utils.JsonServiceImpl;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates, written by hand (the compiler rejects
 * androidx Fragments without Jetifier). Keep it in step with the @Route annotations. */
public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // After the class come the path stored in the RouteMeta, the group name, no parameter-type
    // map, -1 and -2147483648 (Integer.MIN_VALUE). Every entry here repeats those trailing values.
    atlas.put("/base/arouter/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/base/arouter/json", "base", null, -1, -2147483648));
    atlas.put("/base/service/permission", RouteMeta.build(RouteType.PROVIDER, NutPermissionServiceImpl.class, "/base/service/permission", "base", null, -1, -2147483648));
    // Here the key and the stored path differ in case: the key is /base/service/pictureCrop and
    // the stored path is /base/service/picturecrop. ARouter$$Providers$$app stores the camel-case
    // form.
    atlas.put("/base/service/pictureCrop", RouteMeta.build(RouteType.PROVIDER, PictureCropService.class, "/base/service/picturecrop", "base", null, -1, -2147483648));
    atlas.put("/base/service/pictureSelect", RouteMeta.build(RouteType.PROVIDER, PictureSelectService.class, "/base/service/pictureselect", "base", null, -1, -2147483648));
    atlas.put("/base/service/test", RouteMeta.build(RouteType.PROVIDER, TestService.class, "/base/service/test", "base", null, -1, -2147483648));
  }
}
