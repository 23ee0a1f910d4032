package com.vallelix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.chinalove";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chlGoogle";
  public static final int VERSION_CODE = 48901;
  public static final String VERSION_NAME = "4.9.0";
  // Fields from product flavor: chl
  public static final String FLAVOR_product = "chl";
  // Fields from product flavor: google
  public static final String FLAVOR_market = "google";
}
