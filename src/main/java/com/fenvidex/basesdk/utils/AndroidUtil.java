package com.fenvidex.basesdk.utils;

public class AndroidUtil {

    /**
     * Compares dotted version names part by part as numbers; a missing part counts as 0.
     * Below 0 when the first is older, 0 when equal, above 0 when newer.
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, hence the escaped dot. A non-numeric part throws
        // NumberFormatException.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // "1.10" against "1.9" gives 1; "1.2" against "1.2.0" gives 0.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }
}
