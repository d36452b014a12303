package com.alibaba.wireless.live;

/**
 * The live module's build constants: a release build, as the app's own BuildConfig.
 */
public final class BuildConfig {
  public static final boolean DEBUG = com.alibaba.wireless.microsupply.BuildConfig.DEBUG;
}
