/*
 * Result callback for service actions; each outcome carries a JSON object, which may be empty.
 */
package com.fenvidex.basesdk.service;

import com.alibaba.fastjson.JSONObject;

public interface ServiceCallback {
    void onSuccess(JSONObject result);

    void onFail(JSONObject result);
}
