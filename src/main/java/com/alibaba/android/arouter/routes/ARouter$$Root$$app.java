package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route table in the form arouter-compiler generates, written by hand (the compiler rejects
 * androidx Fragments without Jetifier). Keep it in step with the @Route annotations. */
public class ARouter$$Root$$app implements IRouteRoot {
  /**
   * Maps group name to table. Each key must equal the group string in that table's rows, or its
   * paths are not found.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("compat", ARouter$$Group$$compat.class);
    routes.put("nvwa", ARouter$$Group$$nvwa.class);
  }
}
