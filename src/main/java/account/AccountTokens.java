/*
 * Reads per-account user data through NidAccountManager to fetch a stored token and decide whether
 * it still counts as valid.
 */
package account;

import android.text.TextUtils;

import com.navercorp.nid.account.NidAccountManager;

public class AccountTokens {
    public static String getToken(String accountName) {
        return NidAccountManager.getUserData(accountName, "key_token");
    }

    /**
     * Returns false for an empty name or an empty token. Otherwise the token is valid unless its
     * flag entry equals "invalid". For example, a missing flag means valid.
     */
    public static boolean isTokenValid(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return false;
        } else if (TextUtils.isEmpty(getToken(accountName))) {
            return false;
        } else {
            String invalid = NidAccountManager.getUserData(accountName, "key_tokenvalid");
            return TextUtils.isEmpty(invalid) || !invalid.equals("invalid");
        }
    }
}
