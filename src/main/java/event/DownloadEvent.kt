package event

/** Progress of an offline pack download, passed on through the manager's update flow. */
sealed interface DownloadEvent : UpdateEvent {
    /** The pack is unpacked and its version stored. */
    data object Finished : DownloadEvent

    /** A progress call for the page, e.g. "onProgress('d1', '2', '50')". */
    data class Command(val script: String) : DownloadEvent
}
