package render

/** The click URL templates every resolved VAST creative (and icon) carries. */
interface CreativeBase {
    val clickThroughUrlTemplate: String?

    val clickTrackingUrlTemplates: List<String>

    val customClickUrlTemplates: List<String>
}
