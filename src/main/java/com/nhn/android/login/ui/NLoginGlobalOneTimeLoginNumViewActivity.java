/*
 * Shows a one-time login number to a signed-in user as two four-character halves with a countdown
 * of its remaining seconds, and fetches a new number when the countdown ends. Every fetch goes
 * through the handler: a refresh message starts a LoginNumberTask. The task asks
 * OneTimeLoginNumberService for a number, passing the current login cookies, but only when the
 * held number is missing or invalid. Back on the main thread it either starts the timer and fills
 * the views or shows a dialog for the failure status. The timer reposts itself each second and
 * sends another refresh at zero. onResume starts this cycle, onPause stops it, and the number and
 * init flag survive recreation through the saved-instance bundle.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.naver.login.core.cookie.NidCookieManager;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.data.OneTimeLoginNumber;

import lib.auth.android.login.BackButtonLogger;
import lib.auth.android.login.LoginResourceIds.LayoutIds;
import lib.auth.android.login.LoginResourceIds.StringIds;
import lib.auth.android.login.LoginResourceIds.ViewIds;
import lib.auth.android.login.NidLoginHelper;
import lib.auth.android.login.api.LoginAction;
import lib.auth.android.login.api.OneTimeLoginNumberService;
import lib.auth.android.login.api.OneTimeLoginNumberService.ResultType;
import lib.auth.android.login.api.TimeFormatter;
import lib.auth.android.login.base.BaseLoginActivity;
import lib.common.core.util.platform.UrlParams;

/**
 * The activity is also the click listener for the help button, which onCreate registers.
 */
public class NLoginGlobalOneTimeLoginNumViewActivity extends BaseLoginActivity implements View.OnClickListener {
    public static final String TAG = NLoginGlobalOneTimeLoginNumViewActivity.class.getSimpleName();
    public LinearLayout helpButton;
    public TextView content1Text;
    public TextView content2Text;
    public ProgressBar progressBar;
    public TextView expiredTimeText;
    public TextView idText;
    /**
     * Current fetch task. A refresh message sets it, and cancelLoginNumberTask clears it to null.
     */
    public LoginNumberTask loginNumberTask = null;
    public OneTimeLoginNumberService service = new OneTimeLoginNumberService();
    /**
     * The next fetch reuses this number unless it is null or invalid. It is set to null when the
     * request throws, and it is saved and restored with instance state.
     */
    public OneTimeLoginNumber loginNumber = null;
    /**
     * True from onPreExecute until onPostExecute. Together with a non-null task it turns a refresh
     * message into a no-op, so two fetches never overlap.
     */
    public boolean loginInProgress = false;
    /**
     * Makes service.initialize run once per activity, even across recreation, because the flag is
     * stored in the bundle.
     */
    public boolean loginActivityStarted = false;
    /**
     * The handler's switch matches the literals 0 and 1, which equal these two codes.
     */
    public static final int MSG_REFRESH = 0;
    public static final int MSG_START_TIMER = 1;
    // what 0 fetches a new login number, what 1 starts the countdown
    public Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A cancelled task leaves loginInProgress true because onPostExecute does not
                    // run. cancelLoginNumberTask nulls the task reference, though, so this guard
                    // still lets a later refresh through.
                    if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumberTask != null && NLoginGlobalOneTimeLoginNumViewActivity.this.loginInProgress) {
                        String str = NLoginGlobalOneTimeLoginNumViewActivity.TAG;
                        return;
                    }
                    // A new task is created each time because an AsyncTask instance can be
                    // executed only once.
                    NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumberTask = new LoginNumberTask();
                    NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumberTask.execute(new String[0]);
                    return;
                case 1:
                    // The first tick comes 50 ms after the start message. Later ticks are one
                    // second apart.
                    NLoginGlobalOneTimeLoginNumViewActivity.this.handler.postDelayed(NLoginGlobalOneTimeLoginNumViewActivity.this.timerRunnable, 50);
                    return;
                default:
                    return;
            }
        }
    };
    public Runnable timerRunnable = new Runnable() {
        public long remainingSeconds;
        public Message message;

        @Override // java.lang.Runnable
        public void run() {
            // Each tick rereads the remaining seconds from the number instead of counting down
            // locally, so the display follows the number's own expiry.
            this.remainingSeconds = NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getRemainingSeconds();
            NLoginGlobalOneTimeLoginNumViewActivity.this.updateRemainingTime((int) this.remainingSeconds);
            long j = this.remainingSeconds;
            Handler handler = NLoginGlobalOneTimeLoginNumViewActivity.this.handler;
            // While time remains, the next tick is scheduled. At zero or below, ticking stops and
            // a refresh is sent. Example: a tick reading 1 shows 1 and reposts; the next reads 0,
            // shows 0 and triggers a new fetch.
            if (j > 0) {
                handler.postDelayed(NLoginGlobalOneTimeLoginNumViewActivity.this.timerRunnable, 1000L);
                return;
            }
            this.message = handler.obtainMessage(0, null);
            NLoginGlobalOneTimeLoginNumViewActivity.this.handler.sendMessage(this.message);
        }
    };

    public class LoginNumberTask extends AsyncTask<String, Integer, String> {
        /**
         * onCancelled sets this so that onPostExecute skips the result dialogs.
         */
        public boolean cancelled;

        public LoginNumberTask() {
            this.cancelled = false;
        }

        private String fetchLoginNumber() {
            try {
                // A held number that is still valid is kept, so a refresh after resume or
                // recreation shows it again without a new request.
                if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber == null || !NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.isValid()) {
                    NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber = NLoginGlobalOneTimeLoginNumViewActivity.this.service.requestLoginNumber(NLoginGlobalOneTimeLoginNumViewActivity.this.context, NidCookieManager.getInstance().getAllNidCookie(), NidLoginHelper.getServiceName(), NidLoginHelper.getServiceVersion());
                }
            } catch (Exception e) {
                // Any exception from the request becomes a null number, which onPostExecute
                // reports with the retry-or-finish dialog.
                NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber = null;
            }
            // The return value is unused. The result is passed back through the activity's
            // loginNumber field.
            return null;
        }

        @Override // android.os.AsyncTask
        public String doInBackground(String... params) {
            return fetchLoginNumber();
        }

        @Override // android.os.AsyncTask
        public void onCancelled() {
            super.onCancelled();
            NLoginGlobalOneTimeLoginNumViewActivity.this.hideProgressDialog();
            this.cancelled = true;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(String str) {
            RetryClickListener retryClickListener = new RetryClickListener();
            FinishClickListener finishClickListener = new FinishClickListener();
            // This flag is cleared before the cancelled check, so a finished task never keeps
            // blocking refreshes.
            NLoginGlobalOneTimeLoginNumViewActivity.this.loginInProgress = false;
            NLoginGlobalOneTimeLoginNumViewActivity.this.hideProgressDialog();
            if (this.cancelled) {
                return;
            }
            if (NidLoginDefine.DEBUG) {
                String str2 = NLoginGlobalOneTimeLoginNumViewActivity.TAG;
                StringBuilder sb = new StringBuilder("loginNum?");
                sb.append(NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber == null ? "null" : NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus());
            }
            // A null number (the request threw) and FAIL share the same retry-or-finish dialog.
            if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber == null || NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.FAIL) {
                BaseLoginActivity baseLoginActivity = NLoginGlobalOneTimeLoginNumViewActivity.this;
                baseLoginActivity.showConfirmDialog(baseLoginActivity.context, StringIds.nloginglobal_otn_fail_dialog_msg, retryClickListener, finishClickListener);
            } else if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.ERROR || NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.TIMESTAMP_EXPIRE) {
                String errorMessage = NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getErrorMessage();
                if (errorMessage == null) {
                    errorMessage = "";
                }
                NLoginGlobalOneTimeLoginNumViewActivity.this.showDialog(NLoginGlobalOneTimeLoginNumViewActivity.this.context, null, NLoginGlobalOneTimeLoginNumViewActivity.this.context.getString(StringIds.nloginglobal_otn_fail_dialog_msg_error) + " " + errorMessage, StringIds.nloginglobal_otn_fail_dialog_confirm_str, retryClickListener, StringIds.nloginglobal_otn_fail_dialog_cancel_str, finishClickListener);
            } else if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.SUCCESS) {
                // Success starts the countdown and shows the number. A status not matched by any
                // branch gets no dialog and no timer.
                NLoginGlobalOneTimeLoginNumViewActivity.this.startTimer();
                NLoginGlobalOneTimeLoginNumViewActivity.this.updateLoginNumberView(NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber);
            } else if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.WRONG_AUTH) {
                // Wrong authentication is handed to the base class's login-action handling.
                NLoginGlobalOneTimeLoginNumViewActivity.this.handleLoginAction(LoginAction.OTNVIEW_WRONG_AUTH);
            } else if (NLoginGlobalOneTimeLoginNumViewActivity.this.loginNumber.getStatus() == ResultType.NEEDLOGIN) {
                // Stops the timer and drops the task reference before asking the user to log in or
                // leave.
                NLoginGlobalOneTimeLoginNumViewActivity.this.cancelLoginNumberTask();
                BaseLoginActivity baseLoginActivity2 = NLoginGlobalOneTimeLoginNumViewActivity.this;
                baseLoginActivity2.showConfirmDialog(baseLoginActivity2.context, StringIds.nloginglobal_signin_need_login, new LoginClickListener(), new ExitClickListener());
            }
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            NLoginGlobalOneTimeLoginNumViewActivity.this.loginInProgress = true;
            BaseLoginActivity baseLoginActivity = NLoginGlobalOneTimeLoginNumViewActivity.this;
            // Cancelling the progress dialog cancels both the fetch and the timer through
            // cancelLoginNumberTask.
            baseLoginActivity.showProgressDialog(baseLoginActivity.context, StringIds.nloginglobal_otn_progress_dialog_msg, new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    NLoginGlobalOneTimeLoginNumViewActivity.this.cancelLoginNumberTask();
                }
            });
        }

        /**
         * Retry sends a refresh message. The next fetch requests again only if the held number is
         * null or not valid.
         */
        public class RetryClickListener implements DialogInterface.OnClickListener {
            public RetryClickListener() {
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                NLoginGlobalOneTimeLoginNumViewActivity.this.sendRefreshMessage();
            }
        }

        /**
         * Opens the login screen through NidLoginHelper, using this activity as the context.
         */
        public class LoginClickListener implements DialogInterface.OnClickListener {
            public LoginClickListener() {
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                NidLoginHelper.startLoginActivity((Activity) NLoginGlobalOneTimeLoginNumViewActivity.this.context);
            }
        }

        /**
         * Finish and Exit both close the activity. They differ only in which dialog they are
         * attached to.
         */
        public class FinishClickListener implements DialogInterface.OnClickListener {
            public FinishClickListener() {
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                NLoginGlobalOneTimeLoginNumViewActivity.this.finish();
            }
        }

        public class ExitClickListener implements DialogInterface.OnClickListener {
            public ExitClickListener() {
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                NLoginGlobalOneTimeLoginNumViewActivity.this.finish();
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 is the platform's no-title window feature. It must be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(LayoutIds.nloginresource_activity_otnlogin_num_view);
        this.helpButton = (LinearLayout) findViewById(ViewIds.nloginglobal_otn_view_btn_help);
        this.helpButton.setOnClickListener(this);
        this.content1Text = (TextView) findViewById(ViewIds.nloginglobal_otn_view_tv_content_1);
        this.content2Text = (TextView) findViewById(ViewIds.nloginglobal_otn_view_tv_content_2);
        this.expiredTimeText = (TextView) findViewById(ViewIds.nloginglobal_otn_view_tv_expired_time);
        this.idText = (TextView) findViewById(ViewIds.nloginglobal_otn_view_tv_id);
        this.progressBar = (ProgressBar) findViewById(ViewIds.nloginglobal_otn_progress);
        // Initial maximum of 120 for the countdown bar. updateLoginNumberView replaces it with the
        // number's own maximum expiry once a number is shown.
        this.progressBar.setMax(120);
        // The base class's context field is used by the dialogs, the service and the helpers. It
        // must be set here, before onResume relies on it.
        this.context = this;
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // In the "OG" login mode the screen closes at once without fetching.
        if ("OG".equals(NidLoginHelper.getLoginMode())) {
            finish();
            return;
        }
        if (!this.loginActivityStarted) {
            this.loginActivityStarted = true;
            this.service.initialize(this.context);
        }
        // Every resume sends a refresh, which either reuses a still-valid number or fetches a new
        // one.
        sendRefreshMessage();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Stops the countdown and any fetch while the activity is not in the foreground. onResume
        // restarts both.
        cancelLoginNumberTask();
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putParcelable("LoginNumber", this.loginNumber);
        outState.putBoolean("IsLoginActivityStarted", this.loginActivityStarted);
    }

    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs before onResume, so the restored number and flag are in
        // place when the resume refresh checks them.
        if (savedInstanceState != null) {
            this.loginNumber = (OneTimeLoginNumber) savedInstanceState.getParcelable("LoginNumber");
            this.loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    private synchronized void sendRefreshMessage() {
        Message message = this.handler.obtainMessage(0, null);
        this.handler.sendMessage(message);
    }

    private synchronized void cancelLoginNumberTask() {
        // Removing the timer callbacks first prevents a tick from sending a refresh after
        // cancellation. A task that is already cancelled keeps its reference.
        this.handler.removeCallbacks(this.timerRunnable);
        if (this.loginNumberTask != null && !this.loginNumberTask.isCancelled()) {
            this.loginNumberTask.cancel(true);
            this.loginNumberTask = null;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.helpButton == v) {
            // The help URL is a string resource formatted with the help query parameters, then
            // opened through BackButtonLogger.
            BackButtonLogger.openUrl(this.context, String.format(this.context.getString(StringIds.nid_url_help_otn), UrlParams.getHelpParameter(this.context)), false);
        }
    }

    public void startTimer() {
        Message m = this.handler.obtainMessage(1, null);
        this.handler.sendMessage(m);
    }

    public void updateRemainingTime(int time) {
        // Negative values are clamped to zero. Example: -2 puts the bar at 0 and the text at "0",
        // while 37 shows 37 on both.
        int min = time < 0 ? 0 : time;
        this.progressBar.setProgress(min);
        this.expiredTimeText.setText(String.valueOf(min));
    }

    public void updateLoginNumberView(OneTimeLoginNumber loginNumber) {
        if (loginNumber != null) {
            String number = loginNumber.getNumber();
            // If TimeFormatter.format returns null for the id, the id text is left as it was.
            String dispUserId = TimeFormatter.format(loginNumber.getId());
            // A number shorter than eight characters leaves the halves and the bar maximum
            // unchanged. "12345678" shows "1234" and "5678", and any characters past the eighth
            // are not shown.
            if (number != null && number.length() >= 8) {
                this.progressBar.setMax(loginNumber.getMaxExpiresIn());
                this.content1Text.setText(number.subSequence(0, 4));
                this.content2Text.setText(number.subSequence(4, 8));
            }
            if (dispUserId != null) {
                this.idText.setText(dispUserId);
            }
        }
    }
}
