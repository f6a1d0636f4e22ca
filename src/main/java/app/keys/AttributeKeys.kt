package app.keys

/**
 * Attribute keys the log SDK itself writes (checked case-insensitively by StringUtils):
 * ALLOWED_KEYS and EXTRA_KEYS may not be set as custom builder attributes, ALLOWED_KEYS and
 * RESERVED_KEYS may not be overridden or removed through a logger's attributes.
 */
object AttributeKeys {
    /** The project keys every record carries; set by the builder only. */
    val ALLOWED_KEYS = listOf("txtToken", "projectVersion")

    /** Keys the SDK fills for each record. */
    val EXTRA_KEYS = listOf(
        "logLevel", "body", "logTime", "sendTime", "logType", "logSource", "@ulogId",
        "NeloInstallID", "SessionID", "Platform", "NeloSDK", "Exception", "Cause", "Location",
        "DmpData", "LogcatMain", "LogcatEvents", "NeloEvent", "SessionSaved",
    )

    /** Keys the pre-defined setters own (setTag, setUserId, setVersionCode) plus the SDK's own. */
    val RESERVED_KEYS = EXTRA_KEYS + listOf("Tag", "UserId", "VersionCode")

    /** Keys a logger keeps for its whole life. */
    val UNREMOVABLE_KEYS = ALLOWED_KEYS + listOf("NeloInstallID", "SessionID")
}
