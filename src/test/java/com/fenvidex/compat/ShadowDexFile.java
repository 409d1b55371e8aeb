/*
 * Stands in for DexFile so that every instance, whatever path it was given, lists the same thing:
 * each class under the route package, as a dotted name. The constructors and close do nothing, and
 * loadDex hands back a shadow-built instance. The only real work is entries(), which scans the
 * classpath again on every call.
 */
package com.fenvidex.compat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * The host's missing part under Robolectric, not app code: ARouter.init finds its route tables by
 * reading the APK's dex through DexFile, which Robolectric cannot. This shadow lists the classes
 * of ARouter's route package found on the classpath (folders and jars) instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Slash form of the package, as it appears in jar entries and resource lookups.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void __constructor__(File file) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return Shadow.newInstanceOf(DexFile.class);
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        // Returns every classpath root that holds this package, so routes from several modules are
        // merged into one list.
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                // A jar URL opens the whole jar; entries outside the route package are dropped by
                // addClass.
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    addClass(names, entries.nextElement().getName());
                }
            } else {
                // A folder root lists only the files directly in the package folder. list() is
                // null when the path is not a readable folder, and that case yields nothing.
                String[] files = new File(url.getPath()).list();
                for (String file : files == null ? new String[0] : files) {
                    addClass(names, ROUTES + "/" + file);
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void addClass(List<String> names, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
            // Drops the 6-character .class suffix and turns slashes into dots, so ROUTES +
            // "/A.class" becomes the dotted package name plus ".A".
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }

    @Implementation
    protected void close() {
    }
}
