/*
 * Chooses storage folders for picked or captured files and builds a Uri for a new camera image
 * file. getCameraUri creates a uniquely named JPEG file under the app's external Pictures
 * directory. It then wraps that file in a Uri that another app can write to.
 */
package com.fenvidex.basesdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PickFileUtil {
    /**
     * Uses a folder named after the package inside the external files directory when external
     * storage is mounted. It falls back to the internal cache directory when storage is not
     * mounted or the folder cannot be created.
     */
    private static String getCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            File f = new File(context.getExternalFilesDir(null), context.getPackageName());
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    return context.getCacheDir().getAbsolutePath();
                }
            }
            return f.getAbsolutePath();
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public static Uri getCameraUri(Context context) {
        File file = createImageFile(context);
        if (file == null) {
            return null;
        }
        Uri imageUri;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            String authority = context.getPackageName() + ".com.fenvidex.basesdk.fileProvider";
            imageUri = FileProvider.getUriForFile(context, authority, file);// 通过FileProvider创建一个content类型的Uri
        }else{
            imageUri = Uri.fromFile(file);
        }

        return imageUri;
    }

    public static File createImageFile(Context context) {
        File image = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile adds random characters to the prefix, so two calls in the same second
            // still get distinct files. On IOException null is returned, and getCameraUri passes
            // that on as a null Uri.
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
