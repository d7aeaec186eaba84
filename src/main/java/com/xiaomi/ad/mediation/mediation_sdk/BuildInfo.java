/*
 * Fixed build constants for the mediation SDK library: package identifiers, build type, version
 * code and name, and flags marking a non-debug release-channel build with test and secure modes
 * off.
 */
package com.xiaomi.ad.mediation.mediation_sdk;

public final class BuildInfo {
  @Deprecated
  public static final String APPLICATION_ID = "com.xiaomi.ad.mediation.mediation_sdk";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.ad.mediation.mediation_sdk";
  public static final int VERSION_CODE = 1;
public static final String VERSION_NAME = "1.7.7";
public static final boolean IS_TEST_BUILD = false;
public static final boolean IS_RELEASE_CHANNEL = true;
public static final boolean IS_SECURE_MODE = false;
}
