package dp.moto.idn.wifi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "dp.moto.idn.wifi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000000122;
  public static final String VERSION_NAME = "1.1.9_2022.2.16";
}
