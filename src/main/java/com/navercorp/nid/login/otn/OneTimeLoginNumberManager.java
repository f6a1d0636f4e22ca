/*
 * Serves a cached one-time login number. A new one is fetched from the server and stored only when
 * the stored one is missing or no longer valid. Before returning, a successful number that belongs
 * to neither id the caller passes is blanked and marked WRONG_AUTH. OtnStatus defines the status
 * texts that both of OneTimeLoginNumber's parsers map back to constants.
 */
package com.navercorp.nid.login.otn;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

public class OneTimeLoginNumberManager {

    public enum OtnStatus {
        SUCCESS("SUCCESS"),
        FAIL("FAIL"),
        WRONG_AUTH("WRONG_AUTH"),
        ERROR("ERROR"),
        TIMESTAMP_EXPIRE("TIMESTAMP_EXPIRE"),
        NEEDLOGIN("NEEDLOGIN");
        
        private final String value;

        OtnStatus(String str) {
            this.value = str;
        }

        /**
         * Matches case-insensitively, so "success" gives SUCCESS. Null or any unlisted text throws
         * instead of returning a fallback.
         */
        public static OtnStatus fromString(String str) {
            if (str != null) {
                for (OtnStatus otnStatus : values()) {
                    if (str.equalsIgnoreCase(otnStatus.value)) {
                        return otnStatus;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + str + " found");
        }

        public String getValue() {
            return this.value;
        }
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    public void clearOneTimeLoginNumber(Context context) {
        new LoginPreferenceManager(context);
        NidLoginPreferenceManager.INSTANCE.removeOtn();
    }

    public OneTimeLoginNumber getOneTimeLoginNumber(Context context, String str, String id, String alternateId) {
        new LoginPreferenceManager(context);
        String content = "";
        OneTimeLoginNumber otn = NidLoginPreferenceManager.INSTANCE.getOtn();
        // Refetches whenever isValid() fails, which covers expired numbers, non-SUCCESS statuses
        // and a non-positive maxExpiresIn.
        if (otn == null || !otn.isValid()) {
            ResponseData responseData = new ResponseData();
            try {
                responseData = new NaverNidConnection().requestOtnNumber(context, 8, true, null);
                // If the request throws, content stays "". The resulting object then keeps all
                // defaults with status FAIL, and that failed object is still saved.
                content = responseData.mContent;
            } catch (Exception e) {
                NidLog.w("OneTimeLoginNumberManager", e);
            }
            otn = new OneTimeLoginNumber(content);
            NidLoginPreferenceManager.INSTANCE.saveOtn(otn);
        }
        // Id comparison ignores case: a stored id "abc" matches a caller id "ABC", and the number
        // is kept. Only a SUCCESS status is downgraded; other statuses pass through unchanged.
        if (OtnStatus.SUCCESS == otn.getStatus() && !otn.getId().equalsIgnoreCase(id) && !otn.getId().equalsIgnoreCase(alternateId)) {
            otn.clearNumber();
            otn.setStatus(OtnStatus.WRONG_AUTH);
        }
        return otn;
    }
}
