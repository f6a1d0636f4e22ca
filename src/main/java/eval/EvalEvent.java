package eval;

/** One step on an EvalEventManager's thread; returns EvalEventManager.ACTION_STOP to end the loop. */
public interface EvalEvent {
    int handle();
}
