package com.navercorp.nid.login.api;

/**
 * Why a sign-in request was made; sent with the request for the server's statistics.
 */
public enum LoginRequestReasonForStatistics {
	sso("sso"),
	sso_nocookie("sso_nocookie"),
	tokenAutoLogin("tokenAutoLogin"),
	tokenIssuedLogin("tokenIssuedLogin"),
	tokenRelogin("tokenRelogin"),
	limitedAccount("limitedAccount");

	private final String value;

	LoginRequestReasonForStatistics(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
