/*
 * Hosts a web page as a Sand: it builds the layout, creates a WebView with its two clients and the
 * "plugins" bridge, and loads the manifest route. X5ChromeClient and X5WebViewClient call back
 * into it for the title, the fullscreen video layer, the loading indicator and timing. JsBridge
 * reaches it for plugin dispatch and loadFinish. onDestroy tears the WebView down and drops this
 * sand's WebScriptLoader entry.
 */
package com.fenvidex.nvwa.framework.core.sand.factory.websand;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

import java.io.File;
import java.util.Date;

/**
 * Registered with ARouter under this path so the sand can be created by route lookup.
 */
@Route(path = "/nvwa/sand/web")
public class WebSand extends Sand {

  private WebView mWebView;
  private FrameLayout mVideoView;
  private FrameLayout mWebViewLayout;
  private X5ChromeClient x5ChromeClient;
  private LinearLayout mLoadingView;
  /**
   * Set when the content view is created; page-start and loadFinish timings are measured from it.
   */
  private Date startTime;

  @Override
  public View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View contentView = inflater.inflate(R.layout.nvwa_sand_web, container, attachToRoot);
        startTime = new Date();
        mVideoView = contentView.findViewById(R.id.fl_video);
        mLoadingView = contentView.findViewById(R.id.loading);
        mWebViewLayout = contentView.findViewById(R.id.webView_sand);
        // The WebView and mVideoView must exist before X5ChromeClient is built, because its
        // constructor reads them through getWebView and getVideoView.
        mWebView = new WebView(getContext());
        mWebViewLayout.addView(mWebView);
        mWebView.setWebViewClient(new X5WebViewClient(this));
        x5ChromeClient = new X5ChromeClient(this);
        mWebView.setWebChromeClient(x5ChromeClient);
        initWebViewSettings();
        // The bridge is added before the first loadUrl so the page has the "plugins" object from
        // its first load.
        initJavascriptInterface();
        mWebView.loadUrl(getSandManifest().getRoute());
        Log.d("NvwaSDK", "onCreateContentView: " + getSandManifest().getRoute());
        return contentView;
    }

  @Override
  public boolean onBackPressed() {
    // 优先处理视频播放的返回
    if (mVideoView.getVisibility() == View.VISIBLE) {
      // A visible video layer means fullscreen playback is showing, so Back leaves fullscreen
      // instead of navigating the page.
      x5ChromeClient.onHideCustomView();
      return true;
    }
    // 优先处理网页的返回
    if (mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    if (mWebView != null) {
      // Loading an empty document first stops the current page's scripts and media before the view
      // is detached and destroyed.
      mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      mWebView.clearHistory();

      mWebViewLayout.removeView(mWebView);
      mWebView.destroy();
      mWebView = null;
    }
    // Removes the static map entry so the loader no longer holds this sand.
    WebScriptLoader.destroyInstance(this);
    super.onDestroy();
  }

  @SuppressLint("AddJavascriptInterface")
  private void initJavascriptInterface() {
    JsBridge javaScriptBridge = new JsBridge(this);
    mWebView.addJavascriptInterface(javaScriptBridge, "plugins");
  }



  public void showLoading() {
  }

  public void hideLoading(){
    // Called from X5WebViewClient.onPageFinished; showLoading is empty, so this is the one method
    // here that changes the indicator.
    mLoadingView.setVisibility(View.GONE);
  }

  public WebView getWebView() {
    return mWebView;
  }

  public void initWebViewSettings() {
    WebSettings settings = mWebView.getSettings();
    if (settings == null) {
      return;
    }
    settings.setJavaScriptEnabled(true);//设置运行JS

    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(true);

    //缓存
    String appCacheDir = getStone().getStoneCacheDir();
    File dir = new File(appCacheDir);
    dir.mkdirs();
    settings.setDatabaseEnabled(true);
    settings.setDatabasePath(appCacheDir);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setAppCachePath(appCacheDir);
    settings.setAppCacheMaxSize(Long.MAX_VALUE);

    settings.setSupportZoom(true);
    settings.setAllowFileAccess(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // Appends a marker to the default user agent so page scripts can tell they run inside this
    // host; no space is inserted before it.
    settings.setUserAgentString(settings.getUserAgentString() + "nvwa2.0");//用于标示h5 webview
  }

  public FrameLayout getVideoView(){
    return mVideoView;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void loadFinish(){
    // Triggered from page JavaScript through JsBridge.loadFinish; logs the milliseconds since
    // onCreateContentView.
    Log.d("NvwaSDK", "loadFinish: "+(new Date().getTime() - startTime.getTime()));
  }
}
