// Stand-in for the Orange config SDK (not served): compares dotted version names part by part as numbers.
package com.taobao.orange.candidate;

public class VersionCompare {

    public boolean less(String version, String target) {
        return compare(version, target) < 0;
    }

    public boolean greater(String version, String target) {
        return compare(version, target) > 0;
    }

    /** "1.10" is above "1.9"; a missing or non-numeric part counts as 0 */
    private static int compare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
