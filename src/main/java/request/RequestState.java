/*
 * Three request lifecycle states; allStates builds a new array on every call.
 */
package request;

public enum RequestState {

    IDLE,
    RUNNING,
    FINISHED;

    public static final RequestState[] allStates() {
        return new RequestState[] {IDLE, RUNNING, FINISHED};
    }
}
