/*
 * Closes a sand by calling popSand on the stone context, then reports success; the request data is
 * not read.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/closeSand")
public class CloseSandPlugin implements Plugin {
    @Override
    public void init(Context context) {

    }

    @Override
    public void handleRequest(JSONObject jsonObject, Sand sand, PluginCallback callback) {


        // The sand passed in is used only to reach its stone context, because popSand takes no
        // argument.
        sand.getStone().getStoneContext().popSand();

        callback.onSuccess();
    }
}
