package dradelor.sdk.v2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "dradelor.sdk.v2";
    public static final String BUILD_TYPE = "release";
    public static final int ES_KIT_BUILD_TAG_COUNT = 1201;
    public static final String ES_KIT_BUILD_TAG_ID = "899296abbb53d9314d45f1af701760c589f6062e";
    public static final String ES_KIT_BUILD_TAG = "dev-v2";
    public static final String ES_KIT_BUILD_TAG_TIME = "2022-11-01 19:40";
    public static final String ES_KIT_BUILD_TAG_CHANNEL = "";
}
