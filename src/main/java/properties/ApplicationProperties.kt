package properties

/** The app the SDK runs in: its name, version, package and installer. */
interface ApplicationProperties {
    val name: String?
    val version: String?
    val packageName: String?
    val installerPackageName: String?
}
