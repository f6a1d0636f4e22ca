/*
 * Names the kinds of login failure and parses them from text, defaulting to NONE for null or
 * unrecognised input.
 */
package com.nhn.android.login.data;

public enum LoginFailType {
	NONE("NONE"),
	CANCEL("CANCEL"),
	INTERNAL("INTERNAL"),
	AUTHFAIL("AUTHFAIL");
	
	private String value;
	private LoginFailType(String value){
		this.value = value;
	}
	
	/**
	 * Comparison ignores case, so "cancel" returns CANCEL.
	 */
	public static LoginFailType fromValue(String value){

		if(value != null){
			for(LoginFailType failType:LoginFailType.values()){
				if(value.equalsIgnoreCase(failType.value)){
					return failType;
				}
			}
		}
		return NONE;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public boolean isNoneOrInternal() {
		return NONE.equals(this) || INTERNAL.equals(this);
	}
	
}
