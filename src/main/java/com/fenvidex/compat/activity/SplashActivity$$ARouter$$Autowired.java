/*
 * Fills SplashActivity's @Autowired service fields by asking ARouter for the route path of each
 * one and casting the result. inject casts its argument to SplashActivity, so it must be given
 * that activity, and it must run before onCreate calls permissionService.init.
 */
package com.fenvidex.compat.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvidex.basesdk.service.PermissionService;
import com.fenvidex.nvwa.service.StartStoneService;

public class SplashActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplashActivity substitute = (SplashActivity)target;
    // These path strings must equal the names in SplashActivity's @Autowired annotations, or a
    // different service is looked up.
    substitute.startStoneService = (com.fenvidex.nvwa.service.StartStoneService) ARouter.getInstance().build("/nvwa/service/startApp").navigation();
    substitute.permissionService = (com.fenvidex.basesdk.service.PermissionService) ARouter.getInstance().build("/base/service/permission").navigation();
  }
}
