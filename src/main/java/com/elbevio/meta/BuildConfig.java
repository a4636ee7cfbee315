package com.elbevio.meta;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final long buildTime = 1652871259053L;
  public static final boolean isPulish = true;
  public static final String APPLICATION_ID = "com.evrirex.next";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meta";
  public static final int VERSION_CODE = 10305;
  public static final String VERSION_NAME = "1.03.05";
  public static final boolean APP_NO_UPDATE = false;
  public static final String XES_SUB_VERSION_CODE = "1030501";
  public static final String appname = "少年创境";
  public static final String bl_id = "60";
}
