package render

/** The impression URL templates of a resolved VAST ad (or icon). */
interface ResponseDataHandler {
    val impressionUrlTemplates: List<String>
}
