package properties

/** The app the SDK runs in: its name, version, package and installer. */
interface ApplicationProperties {
    val name: String?
    val version: String?
    val packageName: String?
    val installerPackageName: String?

    /** The app's bundle id is its package name. */
    val bundleId: String?
        get() = packageName
}
