/*
 * String constants for account setup. The two account fields are not final, so any code can
 * reassign them at runtime; the four KEY_ values are fixed key names.
 */
package account;

public class AccountConstants {
    public static String ACCOUNT_TYPE = "com.nhn.android.naveraccount";
    public static String ACCOUNT_PACKAGE = "com.nhn.android.naveraccount";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_AUTH_TOKEN_TYPE = "authtokenType";
    public static final String KEY_CONFIRM_CREDENTIALS = "confirmCredentials";
}
