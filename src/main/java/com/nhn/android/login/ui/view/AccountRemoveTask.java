/*
 * Runs on the worker thread started by AccountDeleteListener and asks NidAccountManager to remove
 * the listener's account, passing callbacks that report the outcome back through onRemoveFinished.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManagerCallback;
import android.os.Build;

import com.navercorp.nid.account.NidAccountManager;

public class AccountRemoveTask implements Runnable
{

	public final AccountDeleteListener listener;

	public AccountRemoveTask(AccountDeleteListener accountDeleteListener)
	{
		this.listener = accountDeleteListener;
    }
    @Override
    public void run()
    {
    	RemoveBundleCallback removeCallback = null;
    	
        AccountManagerCallback<Boolean> callback = new RemoveBooleanCallback(this);
        
        // API 22 이상에서는 Bundle 결과 콜백을 함께 전달한다.
        if(Build.VERSION.SDK_INT >=22)
        {
        	removeCallback = new RemoveBundleCallback(this);
        }
		
        // Below API 22 removeCallback stays null, so only the Boolean callback is given.
        // listener.owner.activity must already be set by setup or a show method.
        NidAccountManager.removeAccount(listener.owner.activity, listener.accountId, true, callback, removeCallback, null);
    }
}
