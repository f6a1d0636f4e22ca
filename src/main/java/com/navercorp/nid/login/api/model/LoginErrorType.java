package com.navercorp.nid.login.api.model;

/**
 * How the last sign-in ended, as the sign-in steps record it (same values as LoginFailedType).
 */
public enum LoginErrorType {
	NONE,
	CANCEL,
	INTERNAL,
	AUTHFAIL
}
