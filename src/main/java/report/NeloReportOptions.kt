/*
 * Report settings held as a data class; extras default to empty and neloUrl to a preset endpoint.
 */
package report

data class NeloReportOptions(
    val neloTextToken: String,
    val projectVersion: String,
    val basePackages: Set<String>,
    val extras: Map<String, String> = emptyMap(),
    val neloUrl: String = "https://log-collector.example/_store"
)
