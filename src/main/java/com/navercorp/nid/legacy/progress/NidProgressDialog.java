/*
 * Shows one indeterminate progress dialog at a time for a Context that must be an Activity. Each
 * show call dismisses the current dialog, builds a fresh one with the message and listeners, and
 * shows it unless the activity is finishing or destroyed. hide dismisses and drops the dialog, and
 * setMessage updates it in place. These three methods serialise their access to progressDialog on
 * progressSync.
 */
package com.navercorp.nid.legacy.progress;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.navercorp.nid.log.NidLog;

import progressdialog.CancelRunnable;
import progressdialog.DefaultCancelListener;
import progressdialog.DefaultDismissListener;

import resources.R2;

/**
 * Library 내부 progress를 보여줄때 사용하는 class
 */
@Keep
@Deprecated
public class NidProgressDialog {
    private static final String TAG = "NidProgressDialog";

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Lock object that show, hide and setMessage hold while they read or replace progressDialog.
     */
    private Object progressSync = new Object();
    private Runnable cancelRunnable = new CancelRunnable();
    /**
     * Fallback listeners given to every dialog that show builds; the cancel one is used only when
     * the caller passes no cancel listener.
     */
    private DialogInterface.OnCancelListener defaultCancelListener = new DefaultCancelListener(this);
    private DialogInterface.OnDismissListener defaultDismissListener = new DefaultDismissListener(this);

    public NidProgressDialog(Context context) {
        this.context = context;
        // This first dialog is never shown by this class, because show dismisses it and builds its
        // own.
        progressDialog = new ProgressDialog(context,
                R2.style.Nid_Theme_Progress_Dialog);
    }

    public static Runnable getCancelRunnable(NidProgressDialog dialog) {
        return dialog.cancelRunnable;
    }

    /**
     * Replaces the dialog that the next show or hide dismisses, without taking the progressSync
     * lock.
     */
    public static void setProgressDialog(NidProgressDialog dialog, ProgressDialog progressDialog) {
        dialog.progressDialog = progressDialog;
    }

    /**
     * @param resId 예문 표시 글
     * @return boolean
     * @Method show
     * @Description progress dialog 에 글을 보여주기 (호출 후 바로 return )
     */
    public boolean show(@NonNull final int resId) {
        return show(this.context.getString(resId), null);
    }

    public boolean show(@NonNull final int resId,
                        android.content.DialogInterface.OnCancelListener cancelListener) {
        return show(this.context.getString(resId), cancelListener);
    }

    public boolean show(@NonNull final String strMsg) {
        return show(strMsg, null);
    }

    public boolean show(@NonNull final String strMsg,
                        android.content.DialogInterface.OnCancelListener cancelListener) {
        synchronized (progressSync) {
            try {
                // An earlier dialog is closed first, so repeated show calls leave at most one
                // dialog on screen.
                if (progressDialog != null) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }

                // A new dialog per call means the message and listeners below are always set on a
                // dialog that is not yet shown.
                progressDialog =
                        new ProgressDialog(context, R2.style.Nid_Theme_Progress_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(strMsg);
                progressDialog.setProgress(0);
                if (cancelListener != null) {
                    progressDialog.setOnCancelListener(cancelListener);

                } else {
                    progressDialog.setOnCancelListener(defaultCancelListener);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnDismissListener(
                        defaultDismissListener);

                // A context that is not an Activity throws ClassCastException here; it is caught,
                // so the method returns false with the new dialog built but not shown.
                boolean isFinishing = ((Activity) context).isFinishing();
                isFinishing = isFinishing
                        || ((Activity) context).isDestroyed();
                if (!isFinishing) {
                    progressDialog.show();
                }
                // True is returned even when the activity was finishing or destroyed and the
                // dialog was not shown.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                NidLog.w(TAG, e);
            }
        }

        return false;
    }

    /**
     * @Method hide
     * @Description progress dialog에 표시 받은 글 사라지게 하기
     */
    public synchronized boolean hide() {
        // The method is also synchronized on this; the inner lock is the one shared with show and
        // setMessage.
        synchronized (progressSync) {
            if (progressDialog != null) {
                try {
                    progressDialog.hide();
                    progressDialog.dismiss();
                    // Nulled so that a later setMessage does nothing until show builds a new
                    // dialog.
                    progressDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    NidLog.w(TAG, e);
                }
            }
        }
        return false;
    }

    /**
     * @param msg 메세지 문자열
     */
    public void setMessage(@NonNull final String msg) {
        synchronized (progressSync) {
            if (progressDialog != null) {
                try {
                    progressDialog.setMessage(msg);
                }catch (Exception e) {
                    e.printStackTrace();
                    NidLog.w(TAG, e);
                }
            }
        }
    }

}
