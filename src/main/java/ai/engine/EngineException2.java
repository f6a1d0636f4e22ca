/*
 * Carries an engine error number and text as fields and as a JSON message, e.g. errId 900013 and
 * text x give {"errId":900013, "error":"x"}. JSONObject.quote escapes quotes and backslashes, and
 * a null text becomes "".
 */
package ai.engine;

import org.json.JSONObject;

/**
 * 抛给上层调用者的引擎异常。
 */
public class EngineException2 extends EngineException {
  /**
   * 错误号
   */
  public final int errId;

  /**
   * 错误信息
   */
  public final String error;

  public EngineException2(int errId, String error) {
    super("{\"errId\":" + errId + ", \"error\":" + JSONObject.quote(error) + "}");
    this.errId = errId;
    this.error = error;
  }

  /**
   * Factories equal to the constructors, used as throw EngineException2.create(...).
   */
  public static EngineException2 create(final int errId, final String error) {
    return new EngineException2(errId, error);
  }

  public EngineException2(int errId, String error, Throwable cause) {
    super("{\"errId\":" + errId + ", \"error\":" + JSONObject.quote(error) + "}", cause);
    this.errId = errId;
    this.error = error;
  }

  public static EngineException2 create(final int errId, final String error,
                                        final Throwable cause) {
    return new EngineException2(errId, error, cause);
  }
}
