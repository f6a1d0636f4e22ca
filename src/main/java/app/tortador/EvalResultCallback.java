/*
 * Receives each EvalResult produced by a started engine or cloud session.
 */
package app.tortador;

public interface EvalResultCallback {
    void onResult(EvalResult r);

}
