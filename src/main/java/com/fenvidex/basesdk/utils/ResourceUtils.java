/*
 * Reads a raw resource as text and keeps it in a static map keyed by resource id. Later calls for
 * the same id return the cached string without touching Resources.
 */
package com.fenvidex.basesdk.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.RawRes;
import androidx.collection.ArrayMap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtils {
    /**
     * 资源文件读取缓存
     */
    private static ArrayMap<Integer, String> sResourcesCache = new ArrayMap<>();

    /**
     * 读取raw资源文件内容，结果会被缓存
     *
     * @param context
     * @param rawId   raw资源id
     * @return 文件内容，读取失败时为null
     */
    public static String readRawResource(Context context, @RawRes int rawId) {
        // A failed read stores nothing, so the next call for that id tries the file again.
        if (sResourcesCache.get(rawId) != null) {
            return sResourcesCache.get(rawId);
        }
        Resources resources = context.getResources();
        InputStream inputStream = null;
        String content = null;
        try {
            inputStream = resources.openRawResource(rawId);
            // No charset is given, so the platform default decodes the bytes.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                // Every line, the last one included, ends with a newline, so "a\r\nb" is returned
                // as "a\nb\n".
                stringBuilder.append("\n");
                line = bufferedReader.readLine();
            }
            content = stringBuilder.toString();
            sResourcesCache.put(rawId, content);
        } catch (Exception readException) {
            // 读取失败时返回null
        } finally {
            // Closing only the raw stream is enough because the readers wrap it and hold no other
            // resource.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        return content;
    }
}
