package com.alibaba.wireless.microsupply;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean CAN_CHANGE_ENV = true;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.wireless.microsupply";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2120211125;
  public static final String VERSION_NAME = "5.8.0";
}
