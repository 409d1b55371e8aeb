/*
 * Handles the WebView's browser-side events for a WebSand. Page titles go to its action bar,
 * fullscreen video moves into the sand's video layer, the h5_bridge script is injected as a page
 * loads, and file inputs are answered through an album or camera picker. A file request keeps its
 * pending callback in uploadMessage (older single-Uri form) or uploadMessageAboveL (Uri[] form).
 * openImageChooser shows the choice, and the album pick, the camera shot or a cancel each deliver
 * a result to whichever callback is set and then clear it.
 */
package com.fenvidex.nvwa.framework.core.sand.factory.websand;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fenvidex.basesdk.base.OnActivityResultListener;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.basesdk.component.actionSheet.UIActionSheet;
import com.fenvidex.basesdk.utils.PickFileUtil;
import com.fenvidex.nvwa.R;

import java.io.File;

public class X5ChromeClient extends WebChromeClient {

  private WebView mWebView;
  private WebSand mSand;
  /**
   * Callback of the fullscreen view currently shown; onHideCustomView notifies it when leaving
   * fullscreen.
   */
  private WebChromeClient.CustomViewCallback mCustomCallback;
  private View mCustomView;
  private FrameLayout mVideoLayout;
  private ValueCallback<Uri> uploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;
  private Uri cameraUri;
  private final static int FILE_CHOOSER_RESULT_CODE = 10000;
  /**
   * Separate request codes let the album and camera results reach their own listeners on the
   * stone.
   */
  private final static int PHOTO_FILE_CHOOSER_RESULT_CODE = 10001;

  private boolean hasInject = false;

  public X5ChromeClient(WebSand sand) {
    mSand = sand;
    // Read once here, so WebSand must create the WebView and the video layout before constructing
    // this client.
    mWebView = mSand.getWebView();
    mVideoLayout = mSand.getVideoView();
  }

  @Override
  public void onReceivedTitle(WebView webView, String title) {
    super.onReceivedTitle(webView, title);
    mSand.setActionbarTitle(title);
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
    Log.d("NvwaSDK", "onShowCustomView: ");
    // 如果一个视图已经存在，那么立刻终止新的请求
    if (mCustomView != null) {
      // A second fullscreen request while one is showing is declined at once, so mVideoLayout
      // holds one view.
      customViewCallback.onCustomViewHidden();
      return;
    }
    mCustomCallback = customViewCallback;
    mSand.hideStatusBar(true);
    mSand.hideActionBar(true);
    mCustomView = view;
    mCustomView.setVisibility(View.VISIBLE);
    mVideoLayout.addView(mCustomView);

    mVideoLayout.setVisibility(View.VISIBLE);
    mVideoLayout.bringToFront();
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
    Log.d("NvwaSDK", "onShowCustomView: ");
    // 如果一个视图已经存在，那么立刻终止新的请求
    if (mCustomView != null) {
      customViewCallback.onCustomViewHidden();
      return;
    }
    mCustomCallback = customViewCallback;
    mSand.hideActionBar(true);
    mSand.hideStatusBar(true);
    mCustomView = view;
    mCustomView.setVisibility(View.VISIBLE);
    mVideoLayout.addView(mCustomView);
    mVideoLayout.setVisibility(View.VISIBLE);
    mVideoLayout.bringToFront();
  }

  @Override
  public void onHideCustomView() {
    // mCustomCallback is null if no fullscreen view has been shown yet, and the catch absorbs the
    // resulting exception.
    try {
      mCustomCallback.onCustomViewHidden();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mCustomView == null) {
      return;
    }
    mCustomView.setVisibility(View.GONE);
    mVideoLayout.removeAllViews();
    mCustomView = null;
    mVideoLayout.setVisibility(View.GONE);
    mSand.hideActionBar(false);
    // The status bar is restored by applying a fresh WindowConfig rather than by calling
    // hideStatusBar(false).
    mSand.applyWindowConfig(new WindowConfig());
  }

  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);

    //注入JS
    if (newProgress > 80) {
      WebScriptLoader.createInstance(mSand)
          .injectJs("h5_bridge", R.raw.h5_bridge);
    }
  }

  /**
   * These openFileChooser overloads are not overrides; they match the hidden callbacks that older
   * Android WebViews call, and all of them open the same picker.
   */
  public void openFileChooser(ValueCallback<Uri> uploadMsg) {

    uploadMessage = uploadMsg;
    openImageChooser();
  }

  public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
    uploadMessage = uploadMsg;
    openImageChooser();
  }

  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    uploadMessage = uploadMsg;
    openImageChooser();
  }

  @Override
  public boolean onShowFileChooser(
      WebView webView, ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {

    uploadMessageAboveL = filePathCallback;
    openImageChooser();
    // Returning true tells the WebView that filePathCallback will be answered, either by a pick
    // result or by receiveNoFile.
    return true;
  }

  public void openImageChooser() {
    UIActionSheet actionSheet = new UIActionSheet.Builder(mSand.getContext())
        .addOption("相册", Color.parseColor("#00C0A6"), new UIActionSheet.OnOptionClickListener() {
          @Override
          public void onOptionClickListener() {
            image();
          }
        })
        .addOption("拍照", Color.parseColor("#00C0A6"), new UIActionSheet.OnOptionClickListener() {
          @Override
          public void onOptionClickListener() {
            camera();
          }
        })
        .create();
    // Dismissing the sheet without a choice still answers the callback; otherwise the page's file
    // input would wait on a pending request.
    actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        receiveNoFile();
      }
    });
    actionSheet.show();
  }

  /**
   * Answers the pending chooser with no file and clears it.
   */
  private void receiveNoFile() {
    // The Uri[] callback takes precedence when both are set, and one callback is answered per
    // call.
    if (uploadMessageAboveL != null) {
      uploadMessageAboveL.onReceiveValue(null);
      uploadMessageAboveL = null;
    } else if (uploadMessage != null) {
      uploadMessage.onReceiveValue(null);
      uploadMessage = null;
    }
  }

  private void image() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_PICK);
    intent.setType("image/*");
    // The listener is registered before the activity starts so the result has a receiver when it
    // arrives.
    mSand.getStone().setActivityResultListener(FILE_CHOOSER_RESULT_CODE, new OnActivityResultListener() {
      @Override
      public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("NvwaSDK", "onResult: "+requestCode);
        // 如果requestCode和fileChooser的不一样，那么直接返回
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
          return;
        }
        // 没有返回值，也直接返回
        if (uploadMessage == null && uploadMessageAboveL == null) {
          return;
        }
        // A cancelled pick or missing data gives null, which still answers the callback.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (uploadMessageAboveL != null) {
          onActivityResultAboveL(requestCode, resultCode, data);
        } else if (uploadMessage != null) {
          uploadMessage.onReceiveValue(result);
          uploadMessage = null;
        }
      }
    });
    mSand.getStone().startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    Log.d("NvwaSDK", "onActivityResultAboveL: ");
    if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
      return;
    }
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {

        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        // ClipData carries several items when the picker returns a multiple selection.
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        // A data string replaces any ClipData array, so when both are present the page gets a
        // single Uri; one picked photo yields a one-element array.
        if (dataString != null) {
          results = new Uri[]{Uri.parse(dataString)};
        }
      }
    }
    // Called with null on cancel as well, so the pending request is completed either way.
    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }

  private void camera() {

    // The capture target is chosen before launch and the camera writes the photo there, so the
    // result Intent is not read.
    cameraUri = PickFileUtil.getCameraUri(mSand.getStone());

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // When no camera app resolves the intent, the request is answered empty at once.
    if (intent.resolveActivity(mSand.getStone().getPackageManager()) != null) {

      intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
      mSand.getStone().setActivityResultListener(PHOTO_FILE_CHOOSER_RESULT_CODE, new OnActivityResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
          if (resultCode == Activity.RESULT_OK) {
            // cameraUri goes to the Uri[] callback as a one-element array and to the older
            // callback as a bare Uri.
            Uri[] results = cameraUri != null ? new Uri[]{cameraUri} : null;
            if (uploadMessageAboveL != null) {
              uploadMessageAboveL.onReceiveValue(results);
              uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
              uploadMessage.onReceiveValue(cameraUri);
              uploadMessage = null;
            }
          } else {
            receiveNoFile();
          }
        }
      });
      mSand.getStone().startActivityForResult(intent, PHOTO_FILE_CHOOSER_RESULT_CODE);

    } else {
      receiveNoFile();
    }
  }

  /**
   * Returns true only when the path exists; any exception, such as one from a null path, gives
   * false.
   */
  public static boolean hasFile(String path) {
    try {
      File f = new File(path);
      if (f.exists()) {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }
}
