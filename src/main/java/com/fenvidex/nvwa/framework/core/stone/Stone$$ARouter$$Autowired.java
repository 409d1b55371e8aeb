/*
 * Fills Stone's stoneManifest from the intent that started it. The field is read back through
 * SerializationService, which ARouter$$Providers$$app maps to JsonServiceImpl. The extra's string
 * is parsed into a StoneManifest. If no service is found, it only logs and the field stays null.
 */
package com.fenvidex.nvwa.framework.core.stone;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Stone$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject, not kept from an earlier call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Stone substitute = (Stone)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps StoneManifest as a runtime type that the parser
      // can use. Stone.onCreate uses the field right after super.onCreate, so this has to have run
      // by then.
      substitute.stoneManifest = serializationService.parseObject(substitute.getIntent().getStringExtra("stoneManifest"), new TypeWrapper<StoneManifest>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'stoneManifest' in class 'Stone' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
