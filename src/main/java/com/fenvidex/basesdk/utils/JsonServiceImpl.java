/*
 * Registers a SerializationService under an ARouter path so the router can turn objects into JSON
 * text and back. Each conversion method hands its arguments straight to the static methods of
 * fastjson's JSON class and returns their result unchanged.
 */
package com.fenvidex.basesdk.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * @description: JSON解析接口实现类
 */
@Route(path = "/base/arouter/json")
public class JsonServiceImpl implements SerializationService {

    public <T> T json2Object(String text, Class<T> clazz) {

        return JSON.parseObject(text, clazz);
    }

    public String object2Json(Object instance) {

        return JSON.toJSONString(instance);
    }

    public <T> T parseObject(String input, Type clazz) {

        return JSON.parseObject(input, clazz);
    }

    /**
     * Nothing is set up here, because the fastjson calls above are static and keep no per-instance
     * state.
     */
    public void init(Context context) {

    }
}
