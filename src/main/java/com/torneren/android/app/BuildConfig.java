package com.torneren.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.newssynergy.wjclnews";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wjclCore";
  public static final int VERSION_CODE = 50713;
  public static final String VERSION_NAME = "5.7.13";
  // Field from product flavor: stores
  public static final String FLAVOR_stores = "core";
  // Field from product flavor: stations
  public static final String FLAVOR_stations = "wjcl";
}
