/*
 * Three status code strings kept as constants, so callers share one spelling.
 */
package account;

public class StatusCodes {
    public static final String OG_CODE = "OG";
    public static final String N_CODE = "N";
    public static final String NG_CODE = "NG";
}
