package ocrevent;

/** Outcome of recognising the text of a whole image in the camera text search. */
public class RecognitionEvent {
    public enum Status { SUCCESS, NO_RESULT, FAILURE }

    private final Status status;

    public RecognitionEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
