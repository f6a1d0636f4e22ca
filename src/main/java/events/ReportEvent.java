package events;

/** The report link under the camera text search results was tapped. */
public class ReportEvent {
}
