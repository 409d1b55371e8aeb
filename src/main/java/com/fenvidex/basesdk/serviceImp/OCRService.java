/*
 * NutBaseService whose action and init do nothing, so the callback is never called. Without a
 * Route annotation, ARouter does not register it under a path.
 */
package com.fenvidex.basesdk.serviceImp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.basesdk.service.NutBaseService;
import com.fenvidex.basesdk.service.ServiceCallback;

/**
 * OCR 处理
 */

public class OCRService implements NutBaseService {

    // Request code for camera intent
    private static final int REQUEST_CODE_CAMERA = 102;

    @Override
    public void action(JSONObject params, BaseActivity activity, ServiceCallback callback) {
    }

    @Override
    public void init(Context context) {

    }

}
