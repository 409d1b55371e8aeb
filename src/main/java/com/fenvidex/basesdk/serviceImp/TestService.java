/*
 * NutBaseService registered with ARouter whose action and init are empty, so a caller's callback
 * never gets success or failure.
 */
package com.fenvidex.basesdk.serviceImp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.basesdk.service.NutBaseService;
import com.fenvidex.basesdk.service.ServiceCallback;

/**
 * Path by which callers look this service up.
 */
@Route(path = "/base/service/test")

public class TestService implements NutBaseService{

    @Override
    public void action(JSONObject params, BaseActivity activity, ServiceCallback callback) {
    }

    @Override
    public void init(Context context) {

    }
}
