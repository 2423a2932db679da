package com.example.supersdk200.supersdk433_lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.example.supersdk200.supersdk433_lib";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: debug
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.example.supersdk200.supersdk433_lib";
}
