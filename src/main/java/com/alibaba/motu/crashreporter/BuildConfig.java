package com.alibaba.motu.crashreporter;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
