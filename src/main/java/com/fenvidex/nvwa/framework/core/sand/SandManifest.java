/*
 * Describes one page to open: an optional window config and route, a render type and a sand path.
 * SandFactory serializes it to JSON as a fragment argument and Sand reads it back through
 * fastjson, so JSON keys map onto these getters and setters.
 */
package com.fenvidex.nvwa.framework.core.sand;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.nvwa.NvwaSDK;

public class SandManifest {
    @Nullable
    private WindowConfig windowConfig;
    @Nullable
    private String route;
    private String renderType; //native web weex
    private String sandPath;

    public @Nullable WindowConfig getWindowConfig() {
        return windowConfig;
    }

    public void setWindowConfig(@Nullable WindowConfig windowConfig) {
        this.windowConfig = windowConfig;
    }

    public @Nullable String getRoute() {
        return route;
    }

    public void setRoute(@Nullable String route) {
        this.route = route;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getSandPath() {
        return sandPath;
    }

    public void setSandPath(String sandPath) {
        this.sandPath = sandPath;
    }

    /**
     * Returns null when the bundle has no string under "bundle"; otherwise fastjson maps matching
     * JSON keys onto a new SandManifest.
     */
    public static SandManifest parse(Bundle bundle){
        String sandBundle = bundle.getString("bundle", null);
        Log.d(NvwaSDK.TAG, "parse: " + sandBundle);
        if(sandBundle == null)
            return null;
        JSONObject object = JSON.parseObject(sandBundle);
        return object.toJavaObject(SandManifest.class);
    }
}
