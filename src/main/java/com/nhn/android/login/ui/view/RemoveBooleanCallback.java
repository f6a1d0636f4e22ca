/*
 * Receives the Boolean result of the account removal and passes it to
 * AccountDeleteListener.onRemoveFinished.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

public class RemoveBooleanCallback implements AccountManagerCallback<Boolean>
{
	public final AccountRemoveTask task;
	
	
public RemoveBooleanCallback( AccountRemoveTask task	)
	{
	this.task = task;
	}
    @Override
    public void run(AccountManagerFuture<Boolean> future)
    {
        boolean success = false;
        
        // getResult throws when the removal failed or was cancelled; every exception counts as
        // failure.
        try
		{
			success = future.getResult();
		}
		catch (Exception e)
		{
			success = false;
		}
        
        AccountDeleteListener.onRemoveFinished(task.listener, success);
    }
}
