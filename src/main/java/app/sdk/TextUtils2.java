/*
 * Delegates resolving an SDK version and build version to VersionUtils.
 */
package app.sdk;

public final class TextUtils2 {

    public static String resolve(String sdkVersion, String buildVersion) {
        return VersionUtils.resolve(sdkVersion, buildVersion);
    }
}
