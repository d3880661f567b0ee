package com.calredor.sampleapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calredor.sampleapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 210010802;
  public static final String VERSION_NAME = "1.8.2";
  public static final boolean APP_TYPE_CALREDOR = true;
}
