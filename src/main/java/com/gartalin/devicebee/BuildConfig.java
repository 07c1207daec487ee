package com.gartalin.devicebee;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gartalin.devicebee.oqic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oqic";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.0.7";
}
