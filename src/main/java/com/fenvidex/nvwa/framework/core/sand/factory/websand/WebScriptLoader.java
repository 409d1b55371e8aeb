/*
 * Injects raw-resource JavaScript into a WebSand's WebView and keeps one loader per sand in a
 * static map. createInstance returns the cached loader or creates one. injectJs runs a script and
 * records its alias. WebSand.onDestroy calls destroyInstance to drop the entry.
 */
package com.fenvidex.nvwa.framework.core.sand.factory.websand;

import android.webkit.WebView;

import androidx.annotation.RawRes;
import androidx.collection.ArrayMap;

import com.fenvidex.basesdk.utils.ResourceUtils;

public class WebScriptLoader {

  /**
   * Keyed by sand instance; an entry keeps its sand reachable until destroyInstance removes it.
   */
  private static ArrayMap<WebSand, WebScriptLoader> sWebScriptLoaders = new ArrayMap<>();
  private WebView mWebView;
  private ArrayMap<String, Integer> mAliasResourceMapping;
  private WebSand mWebSand;

  public static WebScriptLoader createInstance(WebSand webSand) {
    if (sWebScriptLoaders.containsKey(webSand)) {
      return sWebScriptLoaders.get(webSand);
    }
    WebScriptLoader webScriptLoader = new WebScriptLoader(webSand);
    sWebScriptLoaders.put(webSand, webScriptLoader);
    return webScriptLoader;
  }

  public static void destroyInstance(WebSand webSand) {
    if (sWebScriptLoaders.containsKey(webSand)) {
      sWebScriptLoaders.remove(webSand);
    }
  }

  private WebScriptLoader(WebSand webSand) {
    mWebSand = webSand;
    // With a null sand, mWebView stays null and injectJs does nothing.
    if (mWebSand == null) {
      return;
    }
    mWebView = mWebSand.getWebView();
    mAliasResourceMapping = new ArrayMap<>();
  }

  /**
   * 注入js脚本
   * @param hostName 对应的命名空间
   * @param rawResId js文件对应的raw文件ID
   */
  public WebScriptLoader injectJs(String hostName, @RawRes int rawResId) {
    if (mWebView == null) {
      return this;
    }
    String jsContent = ResourceUtils.readRawResource(mWebSand.getStone(), rawResId);
    // Runs on every call without consulting mAliasResourceMapping, so each repeated call from
    // X5ChromeClient injects the script again.
    mWebView.loadUrl(composeJS(jsContent));
    mAliasResourceMapping.put(hostName, rawResId);
    return this;
  }

  public String composeJS(String js) {
    // Wrapping the script in an immediately invoked function keeps its top-level variables out of
    // the page's global scope.
    return "javascript:(function(){" + js + "})()";
  }
}
