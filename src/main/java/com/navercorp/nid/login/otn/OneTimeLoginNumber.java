/*
 * Holds one one-time login number with its status, expiry and error details, and converts it
 * between three forms: a server JSON reply, a pipe-separated log string, and an Android Parcel.
 * The String constructor picks the format by splitting on '|'. Seven or more pieces are read by
 * position, as toLogString() writes them; any other non-empty string is parsed as JSON. Expiry is
 * stored as an absolute epoch-second timestamp that isValid() compares with the current clock, so
 * validity lapses over time without any setter being called.
 */
package com.navercorp.nid.login.otn;

import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nid.log.NidLog;
import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager.OtnStatus;

import org.json.JSONException;
import org.json.JSONObject;

import parcelable.OneTimeLoginNumberCreator;

public class OneTimeLoginNumber implements Parcelable {
    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<OneTimeLoginNumber> CREATOR = new OneTimeLoginNumberCreator();
    public String desc;
    public String id = "--------";
    public int errorCode = -1;
    /**
     * Placeholder shown when no number is held; clearNumber() restores the same text.
     */
    public String number = "--------";
    /**
     * Epoch seconds; the default 0 makes a fresh instance already expired.
     */
    public long expiredTimestamp = 0;
    /**
     * Lifetime in seconds; isValid() also requires it to be above zero.
     */
    public long maxExpiresIn = 60;
    public OtnStatus status = OtnStatus.FAIL;

    public OneTimeLoginNumber() {
    }

    /**
     * Returns "" only when the key is absent. A present value that is not a String throws
     * ClassCastException, which this method does not catch.
     */
    public static String getJsonString(JSONObject jsonObject, String key) {
        try {
            return (String) jsonObject.get(key);
        } catch (JSONException e) {
            return "";
        }
    }

    public void clearNumber() {
        this.number = "--------";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        // Example: desc "Timeout" and errorCode 5 give "Timeout(errno:5)"; a null desc prints as
        // "null".
        return this.desc + "(errno:" + String.valueOf(this.errorCode) + ")";
    }

    public Long getExpiredTimestamp() {
        return Long.valueOf(this.expiredTimestamp);
    }

    public String getId() {
        return this.id;
    }

    public long getRemainingSeconds() {
        // Goes negative once expired: with expiry 1000 and a clock of 1030 seconds it returns -30.
        return this.expiredTimestamp - (System.currentTimeMillis() / 1000);
    }

    public String getNumber() {
        return this.number;
    }

    public int getMaxExpiresInSeconds() {
        // Narrowing cast; values above Integer.MAX_VALUE wrap around.
        return (int) this.maxExpiresIn;
    }

    public long getMaxExpiresIn() {
        return this.maxExpiresIn;
    }

    public OtnStatus getStatus() {
        return this.status;
    }

    public boolean isInvalid() {
        return !isValid();
    }

    public boolean isValid() {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // The expiry bound is inclusive: with status SUCCESS and expiry 1060, a clock of 1060 is
        // valid and 1061 is not.
        return this.status == OtnStatus.SUCCESS && currentTimeMillis <= this.expiredTimestamp && this.maxExpiresIn > 0;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpiredTimestamp(long expiredTimestamp) {
        this.expiredTimestamp = expiredTimestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxExpiresIn(long maxExpiresIn) {
        this.maxExpiresIn = maxExpiresIn;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(OtnStatus otnStatus) {
        this.status = otnStatus;
    }

    // Accepts either the pipe-separated form written by toLogString() or a JSON server response.
    public OneTimeLoginNumber(String str) {
        // Resets every field to the same defaults the field initializers give, before either
        // parsing path overwrites them.
        this.status = OtnStatus.FAIL;
        this.number = "--------";
        this.expiredTimestamp = 0L;
        this.maxExpiresIn = 60L;
        this.id = "--------";
        this.desc = null;
        this.errorCode = -1;
        String[] split = str.split("\\|");
        // toLogString() writes seven values followed by a trailing '|'. String.split drops the
        // trailing empty piece, so a logged string splits into exactly seven.
        if (split != null && split.length >= 7) {
            // fromString throws IllegalArgumentException for unknown text, and nothing here
            // catches it, so it leaves the constructor.
            this.status = OtnStatus.fromString(split[0]);
            this.number = split[1];
            try {
                this.expiredTimestamp = Long.valueOf(split[2]).longValue();
                this.maxExpiresIn = Long.valueOf(split[3]).longValue();
                this.errorCode = Integer.valueOf(split[6]).intValue();
            } catch (Exception e) {
                this.expiredTimestamp = System.currentTimeMillis() / 1000;
                this.maxExpiresIn = 33L;
                this.errorCode = -1;
            }
            this.id = split[4];
            this.desc = split[5];
        } else if (str.length() > 0) {
            if (NidLoginDefine.DEVELOPER_VERSION) {
                NidLog.d("OneTimeLoginNumber", "OTN Server response : " + str);
            }
            try {
                JSONObject jsonObject = new JSONObject(str);
                try {
                    // A missing "stat" key yields FAIL. An unrecognised value throws
                    // IllegalArgumentException, which escapes to the outer catch and leaves the
                    // later fields at their defaults.
                    this.status = OtnStatus.fromString((String) jsonObject.get("stat"));
                } catch (JSONException e) {
                    this.status = OtnStatus.FAIL;
                }
                this.number = getJsonString(jsonObject, "number");
                // "expires_in" is read as a string. If it is absent, "" fails to parse and the
                // default of 60 stays. If it is a JSON number, the cast in getJsonString throws,
                // and the outer catch keeps the number already set but nothing after it.
                String jsonString = getJsonString(jsonObject, "expires_in");
                long expiresIn = 60;
                try {
                    expiresIn = Integer.parseInt(jsonString);
                } catch (Exception e) {
                }
                this.maxExpiresIn = expiresIn;
                // Converts the relative lifetime to an absolute expiry: a clock of 1000 seconds
                // and expires_in 60 give 1060.
                this.expiredTimestamp = (System.currentTimeMillis() / 1000) + expiresIn;
                this.id = getJsonString(jsonObject, "id");
                this.desc = getJsonString(jsonObject, "desc");
                int code = -1;
                try {
                    code = jsonObject.getInt("code");
                } catch (JSONException e) {
                }
                this.errorCode = code;
            } catch (Exception e) {
                NidLog.w("OneTimeLoginNumber", e);
            }
            if (NidLoginDefine.DEVELOPER_VERSION) {
                NidLog.d("OneTimeLoginNumber", "[dump] " + toString());
            }
        }
    }

    @Override
    public String toString() {
        return "stat:" + this.status.name() + ",num:" + this.number + ",expiredtimestamp:" + this.expiredTimestamp + ",max_expires_in:" + this.maxExpiresIn + ",id:" + this.id + ",desc:" + this.desc + ",errorCode:" + this.errorCode;
    }

    public String toLogString() {
        // Field order here must match the split indices 0 to 6 read by the String constructor.
        return this.status.name() + "|" + this.number + "|" + this.expiredTimestamp + "|" + this.maxExpiresIn + "|" + this.id + "|" + this.desc + "|" + this.errorCode + "|";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; changing one
        // side without the other scrambles the fields.
        parcel.writeString(this.number);
        parcel.writeLong(this.expiredTimestamp);
        parcel.writeLong(this.maxExpiresIn);
        parcel.writeString(this.id);
        parcel.writeString(this.desc);
        parcel.writeInt(this.errorCode);
        // Status is written as its text value and rebuilt through fromString, which throws if the
        // text is null or unknown.
        parcel.writeString(this.status.getValue());
    }

    /**
     * Applies the same defaults as the other constructors, then overwrites each one in the order
     * writeToParcel wrote them.
     */
    public OneTimeLoginNumber(Parcel parcel) {
        this.status = OtnStatus.FAIL;
        this.number = "--------";
        this.expiredTimestamp = 0L;
        this.maxExpiresIn = 60L;
        this.id = "--------";
        this.desc = null;
        this.errorCode = -1;
        this.number = parcel.readString();
        this.expiredTimestamp = parcel.readLong();
        this.maxExpiresIn = parcel.readLong();
        this.id = parcel.readString();
        this.desc = parcel.readString();
        this.errorCode = parcel.readInt();
        this.status = OtnStatus.fromString(parcel.readString());
    }
}
