// Stand-in for the Orange remote-config SDK (not served): compares a.b.c versions part by part as numbers (a missing part is 0).
package com.taobao.orange.candidate;

public class VersionCompare {

    public boolean less(String v1, String v2) {
        return compare(v1, v2) < 0;
    }

    public boolean greater(String v1, String v2) {
        return compare(v1, v2) > 0;
    }

    public boolean equals(String v1, String v2) {
        return compare(v1, v2) == 0;
    }

    private static int compare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
