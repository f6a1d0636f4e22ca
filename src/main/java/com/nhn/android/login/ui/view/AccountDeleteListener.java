/*
 * Turns the confirm button of the account-delete dialog into an account removal. onClick sends a
 * click statistic, shows a progress dialog and starts AccountRemoveTask on a new thread. The
 * removal callbacks then call onRemoveFinished. It reports the id to the owner list's delete
 * handler, closes the dialog, shows a toast on failure and, when requested, logs out with the
 * current cookies.
 */
package com.nhn.android.login.ui.view;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.naver.login.core.cookie.NidCookieManager;
import com.navercorp.nid.nclicks.NidNClicks;

import lib.account.android.login.LoginResourceIds.StringIds;
import lib.account.android.login.NidLoginHelper;
import lib.account.android.login.task.LogoutTask;
import lib.account.android.login.ui.dialog.DialogHelper;

public class AccountDeleteListener implements DialogInterface.OnClickListener
{

	public final NLoginTabletSimpleIdListView owner;
	public final String accountId;
	public final boolean clearCookie;
	
	public AccountDeleteListener(NLoginTabletSimpleIdListView o,
			final String id,
			final boolean cc)
	{
		owner = o;
		accountId = id;
		clearCookie = cc;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		// Statistic codes use the sso prefix while someone is logged in and ssi otherwise; the
		// list view's row and cancel listeners follow the same scheme.
		NidNClicks.getInstance().send(NidLoginHelper.isLoggedIn() 
                                        ? "sso.accdel" 
                                        : "ssi.accdel" );
		
		DialogHelper.showProgressDialog(owner.getContext(), StringIds.nloginglobal_deleting_token, null);
		// The progress dialog shown above stays up until onRemoveFinished dismisses it.
		new Thread(new AccountRemoveTask(this)).start();
	}

	/**
	 * Runs from whichever removal callback completes. The delete message (what 0, obj accountId)
	 * is sent even when success is false, so the handler hears about failed removals too.
	 */
	public static void onRemoveFinished(AccountDeleteListener o, boolean success) {
		
		if(o.owner.deleteHandler != null){
			final Message m = new Message();
			m.what = 0;
			m.obj = o.accountId;
			o.owner.deleteHandler.sendMessage(m);
		}
		DialogHelper.dismissProgressDialog();
       if (!success) {
            Toast.makeText(o.owner.getContext(), 
                           StringIds.nloginglobal_logout_toast_id_delete_fail, 
                           Toast.LENGTH_SHORT).show();
       }

       // clearCookie is the deleted row's isCurrentId flag as passed by confirmDelete, so only
       // deleting the logged-in id leads to this logout.
       if (o.clearCookie) {
		   NidCookieManager nidCookieManager = NidCookieManager.getInstance();

		   LogoutTask.logout(o.owner.getContext(), nidCookieManager.getAllNidCookie(), o.accountId, false, true, null, null);
       }
	}

}
