/*
 * Base activity that applies status bar styling through ImmersionBar and routes activity results
 * to one-shot listeners keyed by request code. onCreate must run first: it injects ARouter fields,
 * creates the listener map and applies the status color from defaultWindowConfig(). Subclasses can
 * override defaultWindowConfig() to change the color applied at creation. Registered listeners are
 * looked up in onActivityResult and removed before they are invoked.
 */
package com.fenvidex.basesdk.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //主动加载，并建立两个对象的关系
    ARouter.getInstance().inject(this);
    // The map exists only after onCreate, so calling setActivityResultListener earlier throws a
    // NullPointerException.
    mActivityResultListener = new HashMap<>();

    mWindowConfig = defaultWindowConfig();
    setStatusColor(mWindowConfig.getStatusColor());
  }

  @SuppressLint("ResourceType")
  public WindowConfig defaultWindowConfig() {
    // Called from onCreate, so an override here decides the initial status bar color; only the
    // status color is applied in this class.
    WindowConfig config = new WindowConfig();
    config.setActionbarColor("#00C0A6");
    config.setStatusColor("#00C0A6");
    return config;
  }



  /**
   * Hides the status bar by making it transparent.
   */
  public void hideStatusBar() {
    // Turning off fitsSystemWindows lets content draw underneath the now transparent status bar.
    ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().init();
  }
  /**
   * Hides the status bar's text and icons.
   */
  public void hideStatusBarText() {
    ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
  }
  private Map<Integer,OnActivityResultListener> mActivityResultListener;
  public void setActivityResultListener(int requestCode, OnActivityResultListener onActivityResultListener) {
   // One listener per request code: registering the same code again replaces the earlier listener.
   mActivityResultListener.put(requestCode,onActivityResultListener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d("onActivityResult","onActivityResult: ");
    // Result codes with no registered listener are ignored after the super call.
    OnActivityResultListener listener = mActivityResultListener.get(requestCode);
    if(listener != null){
      // Listeners fire once. They are removed before delivery, so a listener may register again
      // for a repeated request.
      mActivityResultListener.remove(requestCode);
      listener.onResult(requestCode,resultCode,data);
    }
  }
  private WindowConfig mWindowConfig;

  public void setStatusColor(String color) {
    // fitsSystemWindows(true) keeps content below the colored bar, and auto dark mode adjusts the
    // bar's icon color to the chosen background.
    ImmersionBar.with(this)
            .statusBarColor(color)
            .fitsSystemWindows(true)
            .autoStatusBarDarkModeEnable(true, .2f)
            .init();
  }
}
