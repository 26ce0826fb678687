package com.fenvifen.abbinger;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvifen.refind2";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.2.3";
  public static final long _BUILDINFO_TIMESTAMP = 1753252201924L;
}
