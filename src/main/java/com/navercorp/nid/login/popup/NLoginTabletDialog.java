/*
 * Keeps one shared progress dialog and one shared confirm dialog in static fields. Each show call
 * dismisses whatever dialog of that kind is held before it builds and shows a new one. Every
 * confirm overload funnels into the nine-argument showConfirmDlg, where a button id of -1 leaves
 * that button out. Every progress overload funnels into the four-argument showProgressDlg. The
 * progress field is guarded by mProgressDialogSync and the confirm field by mAlertDialogSync.
 * Exceptions from dialog calls are logged and not rethrown.
 */
package com.navercorp.nid.login.popup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.NidResources;

import com.navercorp.nid.login.R;

import progressdialog.ProgressCancelListener;
import progressdialog.ProgressDismissListener;

@Keep
public class NLoginTabletDialog {
    /**
     * Lock for reads and writes of mNLoginGlobalDefaultConfirmDialog.
     */
    public static Object mAlertDialogSync;
    private static AlertDialog mNLoginGlobalDefaultConfirmDialog;
    private static ProgressDialog mNLoginGlobalDefaultProgressDialog;
    /**
     * Lock for reads and writes of mNLoginGlobalDefaultProgressDialog.
     */
    public static Object mProgressDialogSync;
    private static final String TAG = NLoginTabletDialog.class.getSimpleName();

    static {
        mProgressDialogSync = new Object();
        mAlertDialogSync = new Object();
    }

    public static String getTag() {
        return TAG;
    }

    public static void setProgressDialog(ProgressDialog progressDialog) {
        mNLoginGlobalDefaultProgressDialog = progressDialog;
    }

    /**
     * Takes the class lock and then the progress lock. Returns true only after a held dialog was
     * dismissed and released. It returns false when none is held, or when hide or dismiss throws,
     * in which case the field keeps its reference.
     */
    public static boolean hideProgressDlg() {
        synchronized (NLoginTabletDialog.class) {
            synchronized (mProgressDialogSync) {
                if (mNLoginGlobalDefaultProgressDialog != null) {
                    try {
                        // Hides the dialog first, then dismisses it, and only then drops the
                        // reference.
                        mNLoginGlobalDefaultProgressDialog.hide();
                        mNLoginGlobalDefaultProgressDialog.dismiss();
                        mNLoginGlobalDefaultProgressDialog = null;
                        return true;
                    } catch (Exception e) {
                        NidLog.w(TAG, e);
                    }
                }
                return false;
            }
        }
    }

    /**
     * Being static synchronized, this holds the class lock while taking mAlertDialogSync, the same
     * class-then-inner order hideProgressDlg uses.
     */
    public static synchronized void showConfirmDlg(Context context, String title, String message, int positiveTextId, DialogInterface.OnClickListener positiveListener, int negativeTextId, DialogInterface.OnClickListener negativeListener, int neutralTextId, DialogInterface.OnClickListener neutralListener) {
        synchronized (mAlertDialogSync) {
            try {
                AlertDialog alertDialog = mNLoginGlobalDefaultConfirmDialog;
                if (alertDialog != null) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        NidLog.w(TAG, e);
                    }
                    // Released even if dismiss threw, so a broken old dialog never blocks the new
                    // one.
                    mNLoginGlobalDefaultConfirmDialog = null;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // A null or empty title leaves the dialog without a title area.
                if (title != null && title.length() > 0) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(positiveTextId, positiveListener);
                // -1 is the sentinel for no button; any other value is used as a string resource
                // id for the label.
                if (-1 != negativeTextId) {
                    builder.setNegativeButton(negativeTextId, negativeListener);
                }
                if (-1 != neutralTextId) {
                    builder.setNeutralButton(neutralTextId, neutralListener);
                }
                mNLoginGlobalDefaultConfirmDialog = builder.create();
                mNLoginGlobalDefaultConfirmDialog.show();
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }

    public static void showConfirmDlgNoTitle2Btn(Context context, int messageId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Two buttons, OK and Cancel, each with its own listener and no title.
        showConfirmDlg(context, null, context.getString(messageId), NidResources.StringRes.nloginglobal_common_ok, positiveListener, NidResources.StringRes.nloginglobal_common_cancel, negativeListener);
    }

    public static boolean showProgressDlg(Context context, int messageId, DialogInterface.OnCancelListener onCancelListener) {
        return showProgressDlg(context, context.getString(messageId), onCancelListener);
    }

    public static boolean showProgressDlg(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        return showProgressDlg(context, message, onCancelListener, false);
    }

    /**
     * Dismisses without clearing the field, so the next showConfirmDlg dismisses the same dialog
     * again inside its own try.
     */
    public void hideConfirmDlg() {
        synchronized (mAlertDialogSync) {
            try {
                AlertDialog alertDialog = mNLoginGlobalDefaultConfirmDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }

    public void showConfirmDlgTitleOneBtn(Context context, String title, String message) {
        // Single-button variants pass -1 as the negative id, so only the OK button is added.
        showConfirmDlg(context, title, message, NidResources.StringRes.nloginglobal_common_ok, null, -1, null);
    }

    public void showConfirmDlgNoTitleOneBtn(Context context, String message, int positiveTextId, DialogInterface.OnClickListener positiveListener) {
        showConfirmDlg(context, null, message, positiveTextId, positiveListener, -1, null);
    }

    public void showConfirmDlgOneBtn(Context context, int titleId, int messageId) {
        showConfirmDlg(context, context.getString(titleId), context.getString(messageId), NidResources.StringRes.nloginglobal_common_ok, null, -1, null);
    }

    public void showConfirmDlgTitleOneBtn(Context context, int titleId, String message) {
        showConfirmDlg(context, context.getString(titleId), message, NidResources.StringRes.nloginglobal_common_ok, null, -1, null);
    }

    public static void showConfirmDlgNoTitle2Btn(Context context, int messageId, int positiveTextId, DialogInterface.OnClickListener positiveListener) {
        // The Cancel button gets a null listener, so clicking it only closes the dialog.
        showConfirmDlg(context, null, context.getString(messageId), positiveTextId, positiveListener, NidResources.StringRes.nloginglobal_common_cancel, null);
    }

    public static boolean showProgressDlg(Context context, int messageId, DialogInterface.OnCancelListener onCancelListener, boolean notCancelable) {
        return showProgressDlg(context, context.getString(messageId), onCancelListener, notCancelable);
    }

    public static void showConfirmDlgNoTitle2Btn(Context context, int messageId, int positiveTextId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showConfirmDlg(context, null, context.getString(messageId), positiveTextId, positiveListener, NidResources.StringRes.nloginglobal_common_cancel, negativeListener);
    }

    public static void showConfirmDlgNoTitle2Btn(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showConfirmDlg(context, null, message, NidResources.StringRes.nloginglobal_common_ok, positiveListener, NidResources.StringRes.nloginglobal_common_cancel, negativeListener);
    }

    /**
     * Returns false only when building or showing throws. By then the old dialog may already be
     * dismissed and released from the field.
     */
    public static boolean showProgressDlg(Context context, String message, DialogInterface.OnCancelListener onCancelListener, boolean notCancelable) {
        synchronized (mProgressDialogSync) {
            try {
                ProgressDialog progressDialog = mNLoginGlobalDefaultProgressDialog;
                if (progressDialog != null) {
                    try {
                        progressDialog.hide();
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        NidLog.w(TAG, e);
                    }
                    mNLoginGlobalDefaultProgressDialog = null;
                }
                // A non-empty message uses the Nid_Theme_Progress_Dialog style; a null or empty
                // one uses the common dialog theme instead.
                if (message != null && !message.isEmpty()) {
                    mNLoginGlobalDefaultProgressDialog = new ProgressDialog(context, R.style.Nid_Theme_Progress_Dialog);
                } else {
                    mNLoginGlobalDefaultProgressDialog = new ProgressDialog(context, NidResources.Style2.nloginresource_common_style_dialogtheme);
                }
                mNLoginGlobalDefaultProgressDialog.setIndeterminate(true);
                mNLoginGlobalDefaultProgressDialog.setMessage(message);
                // 0 is ProgressDialog.STYLE_SPINNER, matching the indeterminate setting above.
                mNLoginGlobalDefaultProgressDialog.setProgressStyle(0);
                // When false, the dialog keeps the default cancelable setting, so the back key can
                // still cancel it.
                if (notCancelable) {
                    mNLoginGlobalDefaultProgressDialog.setCancelable(false);
                }
                if (onCancelListener != null) {
                    mNLoginGlobalDefaultProgressDialog.setOnCancelListener(onCancelListener);
                } else {
                    // A default listener is always attached when the caller gives none.
                    mNLoginGlobalDefaultProgressDialog.setOnCancelListener(new ProgressCancelListener());
                }
                // Touches outside the dialog never cancel it, even when it is cancelable.
                mNLoginGlobalDefaultProgressDialog.setCanceledOnTouchOutside(false);
                mNLoginGlobalDefaultProgressDialog.setOnDismissListener(new ProgressDismissListener());
                mNLoginGlobalDefaultProgressDialog.show();
            } catch (Exception e) {
                NidLog.w(TAG, e);
                return false;
            }
        }
        return true;
    }

    public static void showConfirmDlg(Context context, String title, String message, int positiveTextId, DialogInterface.OnClickListener positiveListener, int negativeTextId, DialogInterface.OnClickListener negativeListener) {
        showConfirmDlg(context, title, message, positiveTextId, positiveListener, negativeTextId, negativeListener, -1, null);
    }

    public void showConfirmDlgNoTitleOneBtn(Context context, int messageId, int positiveTextId, DialogInterface.OnClickListener positiveListener) {
        showConfirmDlg(context, null, context.getString(messageId), positiveTextId, positiveListener, -1, null);
    }

    public static void showConfirmDlgNoTitleOneBtn(Context context, String message) {
        showConfirmDlg(context, null, message, NidResources.StringRes.nloginglobal_common_ok, null, -1, null);
    }

    public static void showConfirmDlgNoTitleOneBtn(Context context, String message, DialogInterface.OnClickListener positiveListener) {
        showConfirmDlg(context, null, message, NidResources.StringRes.nloginglobal_common_ok, positiveListener, -1, null);
    }

    public static void showConfirmDlg(Context context, int titleId, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // A titleId of -1 means no title; any other value is resolved through getString.
        showConfirmDlg(context, -1 != titleId ? context.getString(titleId) : null, message, NidResources.StringRes.nloginglobal_common_ok, positiveListener, NidResources.StringRes.nloginglobal_common_cancel, negativeListener);
    }

    public static void showConfirmDlgNoTitleOneBtn(Context context, int messageId) {
        showConfirmDlg(context, null, context.getString(messageId), NidResources.StringRes.nloginglobal_common_ok, null, -1, null);
    }
}
