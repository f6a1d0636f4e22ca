/*
 * Holds shared integer error codes, with SUCCESS 0 and FAILURE -1. CommonSdk uses 900011 when
 * start meets an open session, 900012 when a native failure has no code of its own, and 900013
 * when no engine exists. The names carry only their numbers, so callers compare values.
 */
package ai.engine;

public class ErrorCodes {
  public static final int SUCCESS = 0;
  public static final int FAILURE = -1;

  public static final int ERROR_900001 = 900001;
  public static final int ERROR_900002 = 900002;
  public static final int ERROR_900003 = 900003;
  public static final int ERROR_900004 = 900004;
  public static final int ERROR_900005 = 900005;
  public static final int ERROR_900006 = 900006;
  public static final int ERROR_900007 = 900007;
  public static final int ERROR_900008 = 900008;
  public static final int ERROR_900009 = 900009;
  public static final int ERROR_900010 = 900010;
  public static final int ERROR_900011 = 900011;
  public static final int ERROR_900012 = 900012;
  public static final int ERROR_900013 = 900013;
  public static final int ERROR_900014 = 900014;
  public static final int ERROR_900015 = 900015;
  public static final int ERROR_900016 = 900016;
  public static final int ERROR_900017 = 900017;
  public static final int ERROR_900018 = 900018;

  public static final int ERROR_60003_A = 60003;
  public static final int ERROR_60003_B = 60003;

  public static final int ERROR_60004 = 60004;
  public static final int ERROR_60005 = 60005;
  public static final int ERROR_60006 = 60006;

  public static final int ERROR_60013 = 60013;
  public static final int ERROR_60015 = 60015;
}
