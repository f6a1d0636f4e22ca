/*
 * Builds and shows two confirmation dialogs whose title, message and button labels come from
 * string resources. One offers to open a download page for another app; the other offers to create
 * a home-screen shortcut. Each has a positive button that performs the action and a negative
 * button with an empty listener, which just closes the dialog. The given context must be able to
 * host a dialog window, such as an Activity.
 */
package com.nhn.android.naverdic.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.nhn.android.naverdic.R;

/**
 * 자주 사용하는 다이얼로그를 모아놓은 클래스
 */
public class DialogUtil {

	/**
	 * Package-private. The positive button opens Global.NAVER_APP_DOWNLOAD_URL with a VIEW intent,
	 * so the system picks which app handles the link.
	 */
	static void showDialogInstallNaverSearch(final Context context) {
		Resources res = context.getResources();
		String title = res.getString(R.string.install_naver_search_title);
		String content = res.getString(R.string.install_naver_search_content);
		String yesBtnStr = res.getString(R.string.install_naver_search_yes);
		String noBtnStr = res.getString(R.string.install_naver_search_cancle);

		// The builder's create() returns the dialog without showing it, so the title, message and
		// buttons can be set on the dialog itself before show() at the end.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, yesBtnStr, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intentForNaverDownload = new Intent("android.intent.action.VIEW", Uri.parse(Global.NAVER_APP_DOWNLOAD_URL));
				context.startActivity(intentForNaverDownload);
			}
		});

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, noBtnStr, new DialogInterface.OnClickListener() {

			// AlertDialog dismisses itself after any button click, so this empty listener only
			// closes the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialog.show();
	}

	public static void showDialogCreateDeskShortCut(final Context context) {
		Resources res = context.getResources();
		String title = res.getString(R.string.create_desk_shortCut_title);
		String content = res.getString(R.string.create_desk_shortCut_content);
		String yesBtnStr = res.getString(R.string.create_desk_shortCut_yes);
		String noBtnStr = res.getString(R.string.create_desk_shortCut_cancle);

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Sets the platform warning icon, which the install dialog above does not use.
		dialog.setIcon(android.R.drawable.stat_sys_warning);
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, yesBtnStr, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Hands the actual shortcut creation to CommonUtil. The dialog closes once this
				// returns.
				CommonUtil.createDeskShortCut(context);
			}
		});

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, noBtnStr, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialog.show();
	}

}
