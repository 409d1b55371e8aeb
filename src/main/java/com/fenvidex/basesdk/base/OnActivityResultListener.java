/*
 * Callback receiving one forwarded activity result, including nullable data.
 */
package com.fenvidex.basesdk.base;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface OnActivityResultListener {
  void onResult(int requestCode , int resultCode , @Nullable Intent data);
}
