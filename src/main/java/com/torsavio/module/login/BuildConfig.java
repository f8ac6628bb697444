package com.torsavio.module.login;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.torsavio.module.login";
  public static final String BUILD_TYPE = "release";
  @Deprecated
  public static final String PACKAGE_NAME = "com.torsavio.module.login";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11004;
  public static final String VERSION_NAME = "1.10.4";
}
