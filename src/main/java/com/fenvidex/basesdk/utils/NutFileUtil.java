package com.fenvidex.basesdk.utils;

import java.io.File;

public class NutFileUtil {

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteAll(File file) {
        // Null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
