/*
 * Defines the single callback through which evaluation results reach the caller.
 */
package app.tortador;

/**
 * 结果回调接口，CloudEval通过onResult传出评测结果。
 */
public interface ResultCallback {
    void onResult(EvalResult result);
}
