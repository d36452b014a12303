/*
 * Holds the custom permission names as string constants in the nested permission class, so code
 * can refer to a field instead of repeating the literal; being compile-time constants, they are
 * inlined.
 */
package com.alibaba.wireless.microsupply;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.alibaba.wireless.microsupply.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.alibaba.wireless.microsupply.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.alibaba.wireless.microsupply.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.alibaba.wireless.microsupply.permission.PUSH_WRITE_PROVIDER";
        public static final String THUMBNAIL_PROVIDER="com.alibaba.wireless.microsupply.taopai.THUMBNAIL_PROVIDER";
    }
}
