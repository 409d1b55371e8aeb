/*
 * Turns images into Base64 strings and resolves a Uri to a file path. The Uri path decodes the
 * image twice: first for its size, then downsampled so neither side stays far above 600 pixels.
 * That bitmap is re-encoded through bitmap2Base64. getRealPathFromURI stands apart and reads the
 * file path of a file or content Uri.
 */
package com.fenvidex.basesdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class NutImageUtils {
    public static String bitmap2Base64(Bitmap bitmap){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    public static String file2Base64(File file) throws Exception{
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        fis.read(buffer);
        fis.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * A failure to open the first stream is thrown to the caller because it sits outside the try.
     * Any later decoding or stream error is printed and yields null instead.
     */
    public static String uri2Base64(Context context, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        String res = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // returns no bitmap, so this pass reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            Integer inSize;
            if (options.outHeight > 600 || options.outWidth > 600) {
                // v is the scale that would bring the longer side to 600.
                double max = Math.max(options.outHeight, options.outWidth);
                double v = 600 / max;
                try {
                    // The sample size is the power of two nearest to 1/v. For 2400x1800, v is 0.25
                    // and log(0.25)/log(0.5) is 2, giving 4 and a 600x450 result. For 1000x800, v
                    // is 0.6 and the log ratio of 0.737 rounds to 1, giving 2 and a 500x400
                    // result.
                    inSize =(int) Math.pow(2, (int) Math.round(Math.log(v) / Math.log(0.5d)));
                }catch (Exception e){
                    e.printStackTrace();
                    return res;
                }
            } else {
                inSize = 1;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = inSize;
            // The stream is opened again because the bounds pass already consumed and closed the
            // first one.
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            res = NutImageUtils.bitmap2Base64(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Null and file schemes return the Uri's own path. A content Uri is queried for the MediaStore
     * DATA column. Any other scheme, an empty cursor or a missing column gives null.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result;
        if (contentUri == null) {
            return null;
        }
        String scheme = contentUri.getScheme();
        if (scheme == null) {
            result = contentUri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = contentUri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column.
                    if (index > -1) {
                        result = cursor.getString(index);
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                cursor.close();
            } else {
                result = null;
            }
        }
        else {
            result = null;
        }
        return result;
    }
}
