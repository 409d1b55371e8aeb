/*
 * Carries calls from page JavaScript into native plugins and sends each plugin's answer back into
 * the same page. WebSand registers one instance under the JavaScript name "plugins". The page
 * calls call with a target, a JSON parameter string and a methodId, and PluginDispatcher runs the
 * target. Either callback then wraps the result in an envelope that echoes the methodId and
 * evaluates it through window.NvwaJsBridge._invokeJS.
 */
package com.fenvidex.nvwa.framework.core.sand.factory.websand;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.framework.plugin.PluginCallback;
import com.fenvidex.nvwa.framework.plugin.PluginDispatcher;

public class JsBridge {

  private WebSand mSand;

  public JsBridge(WebSand sand) {
    mSand = sand;
  }

  @JavascriptInterface
  public void call(String target, String paramsJson, final String methodId) {
    JSONObject params = JSON.parseObject(paramsJson);
    PluginDispatcher.getInstance().callPlugin(mSand, target, params, new PluginCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keepCallback", false);
        jsonObject.put("success", true);
        jsonObject.put("msgType", "callback");
        jsonObject.put("params", result);
        // The echoed methodId lets the page pair this reply with its pending call; a call with
        // methodId "7" gets back {"success":true,"msgType":"callback","methodId":"7",...}.
        jsonObject.put("methodId", methodId);
        final String msg = jsonObject.toJSONString();
        mSand.getWebView().post(new Runnable() {
          @Override
          public void run() {
            mSand.getWebView().loadUrl(composeJS(msg));
          }
        });
      }

      @Override
      public void onFail(JSONObject result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keepCallback", false);
        jsonObject.put("success", false);
        jsonObject.put("msgType", "callback");
        jsonObject.put("params", result);
        jsonObject.put("methodId", methodId);
        final String msg = composeJS(jsonObject.toJSONString());
        mSand.getWebView().post(new Runnable() {
          @Override
          public void run() {
            mSand.getWebView().loadUrl(msg);
          }
        });
      }
    });
  }

  @JavascriptInterface
  public void loadFinish() {
    mSand.loadFinish();
  }

  private String composeJS(String json) {
    // The JSON text is inserted unquoted, so _invokeJS receives it as an object literal rather
    // than a string.
    return "javascript:window.NvwaJsBridge._invokeJS(" + json + ")";
  }
}
