package com.navercorp.nid.login.api.model;

/**
 * How the last sign-in attempt failed, stored by NidLoginPreferenceManager under its value.
 */
public enum LoginFailedType {
	NONE("NONE"),
	CANCEL("CANCEL"),
	INTERNAL("INTERNAL"),
	AUTHFAIL("AUTHFAIL");

	private final String value;

	LoginFailedType(String value) {
		this.value = value;
	}

	public static LoginFailedType fromString(String value) {
		if (value != null) {
			for (LoginFailedType type : values()) {
				if (value.equalsIgnoreCase(type.value)) return type;
			}
		}
		return NONE;
	}

	/** Automatic sign-in may be tried again after no failure or an internal one. */
	public boolean isAutoLoginAbled() {
		return this == NONE || this == INTERNAL;
	}

	public String getValue() {
		return value;
	}
}
