/*
 * Holds one one-time login number together with its status, expiry and error details. It can be
 * built four ways: with defaults, from the pipe-delimited text that serialize() produces, from a
 * raw JSON server response, or from a Parcel. The string constructor tells the two text forms
 * apart by counting pipe-separated parts. Expiry is stored as absolute epoch seconds, derived from
 * the relative lifetime when the text is parsed, and isValid and getRemainingSeconds compare it
 * with the current clock. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.nhn.android.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.login.core.NidLoginDefine;

import lib.login.sdk.nid.model.OneTimeLoginNumberService;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTimeLoginNumber implements Parcelable
{
	/**
	 * Placeholder for a missing id or number; init and resetNumber assign the same literal rather
	 * than these constants, so a change here must be made there too.
	 */
	public static final String EMPTY_ID     = "--------";
	public static final String EMPTY_NUMBER = "--------";

	/**
	 * Absolute expiry in epoch seconds, not milliseconds; it is 0 after init, so isValid stays
	 * false until a parse sets it.
	 */
	public long expiredTimestamp;
	public int errorCode;
	public OneTimeLoginNumberService.ResultType status;
	public String number;
	/**
	 * Lifetime in seconds as issued by the server; isValid also requires it to be positive.
	 */
	public long maxExpiresIn;
	public String id;
	public String desc;

	public static final String TAG = "OneTimeLoginNumber";

	public static final Parcelable.Creator<OneTimeLoginNumber> CREATOR = new Parcelable.Creator<OneTimeLoginNumber>()
	{
		public OneTimeLoginNumber createFromParcel(Parcel in)
		{
			return new OneTimeLoginNumber(in);
		}

		public OneTimeLoginNumber[] newArray(int size)
		{
			return new OneTimeLoginNumber[size];
		}
	};

	public OneTimeLoginNumber()
	{
		init();
	}

	/**
	 * Accepts either serialize() output or a JSON response. serialize ends with a pipe, which
	 * split drops, so a serialized record yields exactly seven parts.
	 */
	public OneTimeLoginNumber(String serialized)
	{
		init();
		String[] arrayComponents = serialized.split("\\|");
		// Fewer than seven parts means the text is not a serialized record, so it is parsed as
		// JSON; for example, a JSON body with no pipes splits into a single element.
		if (arrayComponents == null || arrayComponents.length < 7)
		{
			if (serialized != null && serialized.length() > 0)
			{
				if (NidLoginDefine.DEVELOPER_VERSION)
				{
					new StringBuilder("OTN Server response : ").append(serialized);
				}

				try
				{
					JSONObject jObject = new JSONObject(serialized);

					try
					{
						// A missing stat key leaves the status FAIL; a non-string value throws
						// ClassCastException, which escapes to the outer catch and skips every
						// later field.
						status = OneTimeLoginNumberService.ResultType.fromString((String)jObject.get("stat"));
					}
					catch (JSONException e)
					{
						status = OneTimeLoginNumberService.ResultType.FAIL;
					}

					number = readString(jObject, "number");
					String expiresIn = readString(jObject, "expires_in");
					// Falls back to 60 seconds when expires_in is absent or not an integer;
					// readString returns "" for an absent key, which parseInt rejects.
					long expireTime = 60;

					try
					{
						int expiresInIntVal = Integer.parseInt(expiresIn);
						expireTime = expiresInIntVal;
					}
					catch (Exception e)
					{
					}

					maxExpiresIn = expireTime;
					// Turns the relative lifetime into an absolute time; at 1,000,000 s with
					// expires_in "180", expiredTimestamp becomes 1,000,180.
					expiredTimestamp = System.currentTimeMillis() / 1000 + expireTime;

					id = readString(jObject, "id");
					desc = readString(jObject, "desc");

					errorCode = readInt(jObject, "code");
				}
				catch (Exception e)
				{
				}

				if (NidLoginDefine.DEVELOPER_VERSION)
				{
					new StringBuilder("[dump] ").append(toString());
				}
			}

			return;
		}

		// Field order must match serialize: status, number, expiry, max lifetime, id, desc, error
		// code.
		status = OneTimeLoginNumberService.ResultType.fromString(arrayComponents[0]);
		number = arrayComponents[1];
		try
		{
			// If any of the three numeric parts fails to parse, all three are replaced together:
			// expiry becomes now, lifetime 33 and error code -1.
			expiredTimestamp = Long.valueOf(arrayComponents[2]);
			maxExpiresIn = Long.valueOf(arrayComponents[3]);
			errorCode = Integer.valueOf(arrayComponents[6]);
		}
		catch (Exception e)
		{
			expiredTimestamp = System.currentTimeMillis() / 1000;
			maxExpiresIn = 33;
			errorCode = -1;
		}

		// id and desc are copied verbatim; serialize writes a null desc as the text "null", so it
		// comes back as that string.
		id = arrayComponents[4];
		desc = arrayComponents[5];
	}

	/**
	 * Skips init because every field is read here, in exactly the order writeToParcel writes them.
	 */
	public OneTimeLoginNumber(Parcel paramParcel)
	{
		number = paramParcel.readString();
		expiredTimestamp = paramParcel.readLong();
		maxExpiresIn = paramParcel.readLong();
		id = paramParcel.readString();
		desc = paramParcel.readString();
		errorCode = paramParcel.readInt();
		status = OneTimeLoginNumberService.ResultType.fromString(paramParcel.readString());
	}

	/**
	 * Returns -1 for a null object or for a key that is missing or not an integer.
	 */
	private int readInt(JSONObject paramJSONObject, String paramString)
	{
		try
		{
			if (paramJSONObject == null)
			{
				return -1;
			}

			return paramJSONObject.getInt(paramString);
		}
		catch (JSONException e)
		{
			return -1;
		}
	}

	/**
	 * Returns "" for a null object or a missing key; a non-string value throws ClassCastException
	 * to the caller.
	 */
	private String readString(JSONObject paramJSONObject, String paramString)
	{
		try
		{
			if (paramJSONObject == null)
			{
				return "";
			}

			return (String)paramJSONObject.get(paramString);
		}
		catch (JSONException e)
		{
			return "";
		}
	}

	private void init()
	{
		status = OneTimeLoginNumberService.ResultType.FAIL;
		number = "--------";
		expiredTimestamp = 0;
		maxExpiresIn = 60;
		id = "--------";
		desc = null;
		errorCode = -1;
	}

	/**
	 * Clears only the shown number; status and expiry are untouched, so isValid can still return
	 * true.
	 */
	public void resetNumber()
	{
		number = "--------";
	}

	/**
	 * A null desc yields text such as "null(errno:-1)".
	 */
	public String getErrorMessage()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(desc);
		stringBuilder.append("(errno:");
		stringBuilder.append(String.valueOf(errorCode));
		stringBuilder.append(")");
		return stringBuilder.toString();
	}

	public Long getExpiredTimestamp()
	{
		return expiredTimestamp;
	}

	/**
	 * Goes negative once the expiry second has passed.
	 */
	public long getRemainingSeconds()
	{
		long currentTime = System.currentTimeMillis() / 1000;
		long remainingTime = expiredTimestamp - currentTime;

		return remainingTime;
	}

	public int describeContents()
	{
		return 0;
	}

	public String getId()
	{
		return id;
	}

	public String getNumber()
	{
		return number;
	}

	/**
	 * Narrows to int, so values beyond the int range wrap.
	 */
	public int getMaxExpiresIn()
	{
		return (int)maxExpiresIn;
	}

	public OneTimeLoginNumberService.ResultType getStatus()
	{
		return status;
	}

	/**
	 * True only for SUCCESS status, a positive lifetime and a current second no later than the
	 * expiry.
	 */
	public boolean isValid()
	{
		long currentTime = System.currentTimeMillis() / 1000;

		if (status == OneTimeLoginNumberService.ResultType.SUCCESS && currentTime <= expiredTimestamp && maxExpiresIn > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setStatus(OneTimeLoginNumberService.ResultType newStatus)
	{
		status = newStatus;
	}

	/**
	 * A pipe inside number, id or desc would shift the fields when the string constructor reads
	 * this back.
	 */
	public String serialize()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(status.name());
		stringBuilder.append("|");
		stringBuilder.append(number);
		stringBuilder.append("|");
		stringBuilder.append(expiredTimestamp);
		stringBuilder.append("|");
		stringBuilder.append(maxExpiresIn);
		stringBuilder.append("|");
		stringBuilder.append(id);
		stringBuilder.append("|");
		stringBuilder.append(desc);
		stringBuilder.append("|");
		stringBuilder.append(errorCode);
		stringBuilder.append("|");

		return stringBuilder.toString();
	}

	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("stat:");
		stringBuilder.append(status.name());
		stringBuilder.append(",num:");
		stringBuilder.append(number);
		stringBuilder.append(",expiredtimestamp:");
		stringBuilder.append(expiredTimestamp);
		stringBuilder.append(",max_expires_in:");
		stringBuilder.append(maxExpiresIn);
		stringBuilder.append(",id:");
		stringBuilder.append(id);
		stringBuilder.append(",desc:");
		stringBuilder.append(desc);
		stringBuilder.append(",errorCode:");
		stringBuilder.append(errorCode);
		return stringBuilder.toString();
	}

	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		paramParcel.writeString(number);
		paramParcel.writeLong(expiredTimestamp);
		paramParcel.writeLong(maxExpiresIn);
		paramParcel.writeString(id);
		paramParcel.writeString(desc);
		paramParcel.writeInt(errorCode);
		paramParcel.writeString(status.getValue());
	}
}
