/*
 * ARouter provider contract: action takes JSON parameters and the calling activity, and reports
 * its outcome through the callback.
 */
package com.fenvidex.basesdk.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.BaseActivity;

public interface NutBaseService extends IProvider {
    void action(JSONObject params, BaseActivity activity, ServiceCallback callback);
}
