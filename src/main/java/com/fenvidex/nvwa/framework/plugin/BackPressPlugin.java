/*
 * Triggers onBackPressed on the sand's stone when a request arrives; the request data is not read.
 */
package com.fenvidex.nvwa.framework.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

@Route(path = "/nvwa/plugin/backPress")
public class BackPressPlugin implements Plugin{

    @Override
    public void handleRequest(JSONObject jsonObject, final Sand sand, PluginCallback callback) {

        // Posting to the content view queues the call on that view's message queue, so
        // onBackPressed runs on the view's thread rather than the caller's.
        sand.getContentView().post(new Runnable() {
            @Override
            public void run() {
                sand.getStone().onBackPressed();
            }
        });


    }

    @Override
    public void init(Context context) {

    }
}
