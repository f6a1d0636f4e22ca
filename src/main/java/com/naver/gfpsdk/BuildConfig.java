package com.naver.gfpsdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.naver.gfpsdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "internal";
    public static final String COMPANY = "ExampleCompany";
    public static final String FLAVOR_ENV = "real";
    public static final String VERSION_NAME = "8.15.1";
}
