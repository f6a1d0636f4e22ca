/*
 * Checked exception for NNI failures, carrying only a message.
 */
package com.navercorp.nni;

public class NNIException extends Exception {

	private static final long serialVersionUID = 6846310513119319550L;

	public NNIException(String message) {
		super(message);
	}
}
