package events;

/** Asks the camera text search screen to close itself and its task. */
public class CloseEvent {
}
