/*
 * Decides how navigations inside a WebSand are loaded and times page loads. Non-HTTP schemes are
 * handed to other apps, while HTTP loads stay in the WebView. Page start and finish are logged
 * relative to the sand's creation, and the loading indicator is hidden on finish.
 */
package com.fenvidex.nvwa.framework.core.sand.factory.websand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Date;

public class X5WebViewClient extends WebViewClient {

  private WebSand mSand;
  private Date startDate;

  public X5WebViewClient(WebSand sand) {
    mSand = sand;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    if (url == null){
      return false;
    }

    try{
      if (!url.startsWith("http://") && !url.startsWith("https://")){
        // 加载的url是自定义协议地址
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mSand.startActivity(in);
        return true;
      }
    }
    catch (Exception e){
      return true;
    }

    // Below Android O the URL is loaded explicitly and consumed; from O on, returning false lets
    // the WebView load it itself.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      webView.loadUrl(url);
      return true;
    }
    return false;
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    super.onPageStarted(webView, url, bitmap);
    startDate = new Date();
    Log.d("NvwaSDK", "onPageStarted: "+(startDate.getTime() - mSand.getStartTime().getTime()));
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    // A finish with no preceding start leaves startDate null, and the loading view then stays
    // visible.
    if (startDate == null) {
      return;
    }
    Log.d("NvwaSDK", "onPageFinished: "+(new Date().getTime() - startDate.getTime()));
    mSand.hideLoading();
  }
}
