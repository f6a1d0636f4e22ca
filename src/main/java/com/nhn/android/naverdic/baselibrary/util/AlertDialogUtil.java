/*
 * Shows a network error alert on an activity, with a title, a message and two buttons whose clicks
 * go to the caller's listeners; the shorter overload delegates with cancelable set to true.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.nhn.android.naverdic.baselibrary.R;

public class AlertDialogUtil {

    public static void showNetworkConnectErrorAlert(Activity activity, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        showNetworkConnectErrorAlert(activity, true, btnLeftClick, btnRightClick);
    }

    public static void showNetworkConnectErrorAlert(Activity activity, boolean cancelable, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        // A finishing activity gets no dialog, as its window is going away.
        if (activity.isFinishing())
            return;
        ContextThemeWrapper context = null;
        // Wraps the activity in a Holo dialog theme on newer platforms and a plain light theme
        // otherwise, so the builder styles the alert from that wrapper.
        if (BaseUtil.isGreaterThanHoneycomb()) {
            context = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            context = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(activity.getString(R.string.webview_network_error_dialog_title));
        dialog.setMessage(activity.getString(R.string.webview_network_error_dialog_content));
        // The left button is the negative one and the right button is the positive one; either
        // listener may be null.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                activity.getString(R.string.webview_network_error_dialog_btn_left),
                btnLeftClick);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                activity.getString(R.string.webview_network_error_dialog_btn_right),
                btnRightClick);
        dialog.show();
    }
}
