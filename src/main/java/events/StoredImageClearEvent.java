package events;

/** The stored-image limit popup asks to open the history in manage mode to delete images. */
public class StoredImageClearEvent {
}
