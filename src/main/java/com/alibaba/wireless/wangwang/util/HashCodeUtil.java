/*
 * Combines up to six hash codes into one int with the multiply-by-31 scheme. The Object overloads
 * turn null into 0 and pass each element's hashCode() to the int overload of the same arity. Each
 * int overload for n values builds on the one for n-1, so the result equals
 * java.util.Arrays.hashCode over the same values.
 */
package com.alibaba.wireless.wangwang.util;

public class HashCodeUtil {
    private static final int X = 31;

    public static int hashCode(Object x) {
        return hashCode(null == x ? 0 : x.hashCode());
    }

    public static int hashCode(Object x, Object y) {
        return hashCode(null == x ? 0 : x.hashCode(), null == y ? 0 : y.hashCode());
    }

    public static int hashCode(Object x, Object y, Object z) {
        return hashCode(null == x ? 0 : x.hashCode(),
                null == y ? 0 : y.hashCode(),
                null == z ? 0 : z.hashCode());
    }

    public static int hashCode(Object x, Object y, Object z, Object w) {
        return hashCode(null == x ? 0 : x.hashCode(),
                null == y ? 0 : y.hashCode(),
                null == z ? 0 : z.hashCode(),
                null == w ? 0 : w.hashCode());
    }

    public static int hashCode(Object x, Object y, Object z, Object w, Object u) {
        return hashCode(null == x ? 0 : x.hashCode(),
                null == y ? 0 : y.hashCode(),
                null == z ? 0 : z.hashCode(),
                null == w ? 0 : w.hashCode(),
                null == u ? 0 : u.hashCode());
    }

    public static int hashCode(Object x, Object y, Object z,
            Object w, Object u, Object v) {
        return hashCode(null == x ? 0 : x.hashCode(),
                null == y ? 0 : y.hashCode(),
                null == z ? 0 : z.hashCode(),
                null == w ? 0 : w.hashCode(),
                null == u ? 0 : u.hashCode(),
                null == v ? 0 : v.hashCode());
    }

    /**
     * The seed is 31 + a, the same as 31 * 1 + a.
     */
    public static int hashCode(int a) {
        return X + a;
    }

    /**
     * Example: hashCode(1, 2) = 31 * (31 + 1) + 2 = 994. Products wrap silently on int overflow,
     * and swapping arguments changes the result.
     */
    public static int hashCode(int a, int b) {
        return X * hashCode(a) + b;
    }

    public static int hashCode(int a, int b, int c) {
        return X * hashCode(a, b) + c;
    }

    public static int hashCode(int a, int b, int c, int d) {
        return X * hashCode(a, b, c) + d;
    }

    public static int hashCode(int a, int b, int c, int d, int e) {
        return X * hashCode(a, b, c, d) + e;
    }

    public static int hashCode(int a, int b, int c, int d, int e, int f) {
        return X * hashCode(a, b, c, d, e) + f;
    }
}
