/*
 * Lets a caller take a photo or pick one from the gallery, and returns its URI, file path and
 * base64 content as JSON. action checks the parameters, prepares a temp file and a URI another app
 * can write to, then calls camera or image. Each of these registers a result listener on the
 * BaseActivity under Constant.SELECT_PIC and starts the external activity. The listener converts
 * the returned image and reports through onSuccess or onFail.
 */
package com.fenvidex.basesdk.serviceImp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.Constant;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.basesdk.base.OnActivityResultListener;
import com.fenvidex.basesdk.service.NutBaseService;
import com.fenvidex.basesdk.service.ServiceCallback;
import com.fenvidex.basesdk.utils.NutImageUtils;
import com.fenvidex.basesdk.utils.NutJsonUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片选择业务
 */

@Route(path = "/base/service/pictureSelect")

public class PictureSelectService implements NutBaseService {


    /**
     * Instance state shared across calls: each action overwrites it, and the camera listener reads
     * it when the result arrives, not when the request was made.
     */
    private Uri mImageUri;

    private File mImageFile;


    /**
     * The storage permission request is not awaited; the action continues whether or not it is
     * granted.
     */
    @Override
    public void action(final JSONObject params, final BaseActivity activity, final ServiceCallback callback) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        // picNum defaults to 1; zero or negative fails with an empty JSON object before any file
        // is created.
        final Integer picNum = NutJsonUtils.getInt(params, "picNum", 1);

        if (picNum <= 0) {
            Log.d("baseSDK", "action: picNum 必须大于0");
            callback.onFail(new JSONObject());
            return;
        }


        // A missing sourceType means gallery selection.
        final String sourceType = NutJsonUtils.getString(params, "sourceType", "album");

        // The temp file is created for both sources, but only the camera uses it. If creation
        // fails the file is null, and camera then fails at once.
        mImageFile = createImageFile(activity);
        if (mImageFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".com.fenvidex.basesdk.fileProvider", mImageFile);
            } else {
                mImageUri = Uri.fromFile(mImageFile);
            }
        }
        // A sourceType other than "camera" or "album" fails at once.
        if (TextUtils.equals(sourceType, "camera")) {
            // 拍照
            camera(activity, callback);
        } else if (TextUtils.equals(sourceType, "album")) {
            // 相册选择
            image(activity, callback);
        } else {
            callback.onFail(new JSONObject());
        }
    }

    /**
     * Fails at once if there is no file to shoot into or no camera app resolves the intent.
     */
    private void camera(final BaseActivity activity, final ServiceCallback callback) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mImageFile != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            // The camera app writes the full image to this URI, so the result intent's data is not
            // read.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            // The listener is registered before the activity starts, under the same request code
            // passed to startActivityForResult.
            activity.setActivityResultListener(Constant.SELECT_PIC, new OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("imagePath", mImageUri.toString());
                        resultObj.put("imageRealPath", mImageFile.getPath());
                        try {
                            // base64 is read from the saved file; any failure here turns the whole
                            // result into onFail with an empty object.
                            String base64 = NutImageUtils.uri2Base64(activity, mImageUri);
                            resultObj.put("base64", base64);
                        } catch (Exception e) {
                            Log.e("baseSDK", "图片转base64: ", e);
                            callback.onFail(new JSONObject());
                            return;
                        }
                        callback.onSuccess(resultObj);
                    } else {
                        callback.onFail(new JSONObject());
                    }
                }
            });


            activity.startActivityForResult(intent, Constant.SELECT_PIC);

        } else {
            callback.onFail(new JSONObject());
        }
    }

    private void image(final BaseActivity activity, final ServiceCallback callback) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);     // 调用android的图库
        intent.setType("image/*");
        // Here the activity starts before the listener is set; both use request code SELECT_PIC.
        activity.startActivityForResult(intent, Constant.SELECT_PIC);
        activity.setActivityResultListener(Constant.SELECT_PIC, new OnActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                JSONObject resultObj = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData(); //调用intent隐式跳转后返回data
                    // This may be the Uri's own path rather than a file system path; see
                    // getRealPathFromURI.
                    String path = getRealPathFromURI(activity, uri);
                    resultObj.put("imageRealPath", path);
                    resultObj.put("imagePath", uri.toString());
                    try {
                        String base64 = NutImageUtils.uri2Base64(activity, uri);
                        resultObj.put("base64", base64);
                    } catch (Exception e) {
                        Log.e("baseSDK", "图片转base64: ", e);
                        callback.onFail(new JSONObject());
                        return;
                    }
                    callback.onSuccess(resultObj);
                } else {
                    // A cancelled or failed pick reports the still-empty resultObj.
                    callback.onFail(resultObj);
                }
            }
        });
    }

    @Override
    public void init(Context context) {

    }


    /**
     * The name is "JPEG_" plus a second-precision local timestamp plus "_". createTempFile inserts
     * random characters before ".jpg", so two calls in the same second still get distinct files.
     * If getExternalFilesDir returns null, createTempFile uses the default temporary directory.
     * Returns null on IOException.
     */
    private File createImageFile(Activity activity) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Falls back to the Uri's own path when the query fails, or its cursor has no row or no DATA
     * column.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {

        Cursor cursor = null;
        try {
            // A null projection requests all columns; any Throwable from the query leaves cursor
            // null, which the fallback handles.
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                // getColumnIndex gives -1 when DATA is absent, which the check below catches.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : contentUri.getPath();
            } finally {
                // Closes the cursor even after the return value has been computed.
                cursor.close();
            }
        }

    }


}
