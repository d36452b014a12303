/*
 * Build constants; CallJNI passes VERSION as the version argument when loading its native library.
 */
package com.alibaba.wxlib.config;

public class LibVersion {
    public static final String GIT_COMMIT = "6db3162927a37a353be48faf4dffe2b61a44c7f1";
    public static final String GIT_BRANCH = "release-a-bugfix-1.9.7";
    public static final String VERSION = "1.9.7";
    public static final long[] CHECKSUM = {183126727};
}
