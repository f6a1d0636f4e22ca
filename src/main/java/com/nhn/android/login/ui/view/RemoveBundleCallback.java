/*
 * Receives the Bundle result of the account removal, passed on API 22 and above, and reports the
 * outcome to AccountDeleteListener.onRemoveFinished.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

public class RemoveBundleCallback implements AccountManagerCallback<Bundle>
{
	public final AccountRemoveTask task;
	
	
public RemoveBundleCallback( AccountRemoveTask task	)
	{
	this.task = task;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> arg0) {
		   boolean success = false;
       
       try
		{
   		Bundle bundle = arg0.getResult();
   		// Success needs the KEY_BOOLEAN_RESULT entry set to true. A bundle without it, a null
   		// bundle or an exception from getResult all report false.
   		if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT))
   		{
   			success = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
   		}
		}
		catch (Exception e)
		{
		}
       
       AccountDeleteListener.onRemoveFinished(task.listener, success);
	}
}
