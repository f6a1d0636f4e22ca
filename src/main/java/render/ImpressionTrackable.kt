package render

/** The impression URL templates of a resolved VAST ad (or icon). */
interface ImpressionTrackable {
    val impressionUrlTemplates: List<String>
}
