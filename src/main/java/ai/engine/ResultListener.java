/*
 * Single-method callback that receives each EvalResult.
 */
package ai.engine;

import app.tortador.EvalResult;

public interface ResultListener {
  void onResult(EvalResult result);
}
