/*
 * Forces the soft keyboard open for an EditText through the system input method service, passing a
 * ResultReceiver that the service reports the outcome to. One static helper builds a new receiver
 * and returns it. The other reuses one the caller supplies. The subclass only forwards results to
 * its base class.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputResultReceiver extends ResultReceiver {

	public SoftInputResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
	}

	public static ResultReceiver showSoftInputWithNewReceiver(EditText targetEditText) {
		// This is a base ResultReceiver, not this subclass. It is bound to the view's handler,
		// which decides the thread its result callback runs on.
		ResultReceiver resultReceiver = new ResultReceiver(targetEditText.getHandler());
		InputMethodManager inputMethodManager = (InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(targetEditText, InputMethodManager.SHOW_FORCED, resultReceiver);

		return resultReceiver;
	}

	/**
	 * Lets the caller pass its own receiver, such as this subclass, so it can handle the result
	 * code the service sends back.
	 */
	public static void showSoftInputWithReceiver(EditText targetEditText, ResultReceiver resultReceiver) {
		InputMethodManager inputMethodManager = (InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(targetEditText, InputMethodManager.SHOW_FORCED, resultReceiver);
	}
}
