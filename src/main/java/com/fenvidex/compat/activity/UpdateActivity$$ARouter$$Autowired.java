/*
 * Fills UpdateActivity.updateModel from the "updateModel" intent extra, a string that ARouter's
 * SerializationService turns into AppVersionInfo. If no such service is registered, the field is
 * left unchanged and only an error is logged. This must run before UpdateActivity.onCreate reads
 * updateModel.
 */
package com.fenvidex.compat.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvidex.nvwa.framework.core.nvwa.AppVersionInfo;

public class UpdateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UpdateActivity substitute = (UpdateActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type AppVersionInfo available at
      // runtime for parsing.
      substitute.updateModel = serializationService.parseObject(substitute.getIntent().getStringExtra("updateModel"), new TypeWrapper<AppVersionInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'updateModel' in class 'UpdateActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
