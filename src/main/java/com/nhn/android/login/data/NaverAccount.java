/*
 * Static helpers that normalise a sign-in string: they strip a trailing "@naver.com", cut an ID at
 * its first dot, and detect group IDs, which keep an "@group" suffix after stripping.
 */
package com.nhn.android.login.data;

import android.text.TextUtils;

public class NaverAccount {
    private static final String NAVER_DOMAIN = "@naver.com";
    private static final String SEPARATOR = ".";
    private static final String MIXED_ACCOUNT_SPLITTER = "@";

    @Deprecated
    public static boolean hasDotInId(String account){
        boolean result = false;
        try {
            if (TextUtils.isEmpty(account)) {
                return false;
            }

            if (account.endsWith(NAVER_DOMAIN)) {
                account = account.substring(0, account.length() - NAVER_DOMAIN.length());
            }

            String[] splits = null;

            if (account.contains(MIXED_ACCOUNT_SPLITTER)) {
                splits = account.split(MIXED_ACCOUNT_SPLITTER);
            }

            if (splits != null) {
                String email = splits[0];
                if (email.contains(SEPARATOR) && email.indexOf(SEPARATOR) >= 0) {
                    result = true;
                }
            }

        }catch (ArrayIndexOutOfBoundsException ae) {
            ae.printStackTrace();
        }

        return result;
    }

    /**
     * Null passes through as null, and only the exact lowercase suffix is removed.
     */
    public static String stripNaverDomain(String account) {
        if (account != null && account.endsWith(NAVER_DOMAIN)) {
            return account.substring(0, account.length() - NAVER_DOMAIN.length());
        }

        return account;
    }

    public static String extractIdFromEmail(String account) {
        String id = null;
        String[] splits = null;

        try {
            if (TextUtils.isEmpty(account)) {
                return null;
            }

            if (account.endsWith(NAVER_DOMAIN)) {
                id = account.substring(0, account.length() - NAVER_DOMAIN.length());
            } else {
                id = account;
            }

            if (id != null && id.contains(SEPARATOR) && !SEPARATOR.equals(id)) {
                splits = id.split("\\" + SEPARATOR);
                id = splits[0];
            }
        }catch (ArrayIndexOutOfBoundsException ae) {
            ae.printStackTrace();
        }

        return id;
    }

    /** The ID without "@naver.com". */
    public static String getRidOfNaverEmail(String account) {
        return stripNaverDomain(account);
    }

    /** The ID as the user signs in with it (group IDs keep their "@group" part). */
    public static String getFullId(String account) {
        // Maps null to an empty string; any other value is returned untouched.
        return account == null ? "" : account;
    }

    public static String getId(String account) {
        return extractIdFromEmail(account);
    }

    public static String getEffectiveIdFromFullId(String account) {
        return extractIdFromEmail(account);
    }

    /** A group ID carries its group after "@" (other than naver.com). */
    public static boolean isGroupId(String account) {
        String id = stripNaverDomain(account);
        return !TextUtils.isEmpty(id) && id.contains(MIXED_ACCOUNT_SPLITTER);
    }
}
