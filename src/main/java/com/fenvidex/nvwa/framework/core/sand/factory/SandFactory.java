/*
 * Turns a SandManifest into a Sand fragment: the render type picks an ARouter path, ARouter
 * instantiates the registered class, and the manifest is serialized to JSON as the "sandBundle"
 * argument that Sand.onAttach decodes.
 */
package com.fenvidex.nvwa.framework.core.sand.factory;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;

public class SandFactory {


    /**
     * 通过ARouter按渲染类型创建Sand
     * @param sandManifest
     * @return
     */
    public static Sand createSand(SandManifest sandManifest) {
        String renderType = sandManifest.getRenderType();
        // A missing render type behaves as web.
        if(renderType == null)
            renderType = "web";
        String route = sandManifest.getRoute();
        String sandPath = sandManifest.getSandPath();
        String arouteTarget;
        switch (renderType){
            case "weex":
                arouteTarget = "/nvwa/sand/weex";
                break;
            case "self":
                // For self and native the manifest's route is itself the ARouter path, falling
                // back to the base Sand; for example native with route /nvwa/sand/native yields
                // NativeSand.
                if(route == null)
                    arouteTarget = "/nvwa/sand";
                else
                    arouteTarget = route;
                break;
            case "native":
                if(route == null)
                    arouteTarget = "/nvwa/sand";
                else
                    arouteTarget = route;
                break;
            default:
                // Any other value, web included, goes to the web Sand.
                arouteTarget = "/nvwa/sand/web";
        }
        // The cast requires the resolved route to be registered on a Sand subclass.
        Sand sand = (Sand) ARouter.getInstance().build(arouteTarget).navigation(); //获取Sand

        Bundle arguments = new Bundle();
        arguments.putString("sandBundle", JSON.toJSONString(sandManifest));
        sand.setArguments(arguments);

        return sand;
    }
}
