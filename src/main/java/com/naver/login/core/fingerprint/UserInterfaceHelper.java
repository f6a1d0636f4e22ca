/*
 * Drives one fingerprint scan and shows its progress in an icon and a status text. startListening
 * begins authentication only when the hardware is present and a fingerprint is enrolled; otherwise
 * nothing happens and no callback ever fires. stopListening cancels the scan. Failures and help
 * messages show a warning briefly before resetHintRunnable restores the hint. Success and errors
 * are passed to the IFingerprintAuthCallback after a delay, so the final state stays visible
 * first.
 */
package com.naver.login.core.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import androidx.annotation.RequiresApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.login.R;

@RequiresApi(api = Build.VERSION_CODES.M)
class UserInterfaceHelper extends FingerprintManager.AuthenticationCallback
        implements IFingerprintLifeCycle{

    private static final String logTag = UserInterfaceHelper.class.getSimpleName();
    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView statusView;
    private final IFingerprintAuthCallback authCallback;
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening so that the error the framework reports for a cancelled scan is neither
     * shown nor forwarded; cleared on each new start.
     */
    private boolean cancelled;


    /**
     * Restores the idle state: hint color, hint text and the default fingerprint icon.
     */
    Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(R.color.hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    public UserInterfaceHelper(FingerprintManager fingerprintManager,
                               ImageView iconView, TextView statusView, IFingerprintAuthCallback authCallback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusView = statusView;
        this.authCallback = authCallback;
    }

    private boolean isFingerprintAvailable(){
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }



    public void stopListening() {
        if(cancellationSignal != null){
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if(!isFingerprintAvailable()){
            return;
        }

        // A new signal is created on each start, since a CancellationSignal stays cancelled once
        // cancel is called.
        cancellationSignal = new CancellationSignal();
        cancelled = false;

        fingerprintManager.authenticate(
                cryptoObject,
                cancellationSignal,
                0 /* flags */,
                this,
                null);
        iconView.setImageResource(R.drawable.ic_fp_40px);

    }

    public void showTemporaryMessage(CharSequence errString){
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(errString);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
        // Removing the pending reset before posting a new one restarts the 1600 ms timer. For
        // example, a second failure at 1000 ms keeps the warning showing until 2600 ms.
        statusView.removeCallbacks(resetHintRunnable);
        statusView.postDelayed(resetHintRunnable, 1600);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if(!cancelled){
            showTemporaryMessage(errString);
            // onError follows after the same 1600 ms that the warning stays on screen.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    authCallback.onError();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        showTemporaryMessage(iconView.getResources()
                .getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showTemporaryMessage(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The pending reset is removed so that it cannot overwrite the success state;
        // onAuthenticated follows 1300 ms later.
        statusView.removeCallbacks(resetHintRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                authCallback.onAuthenticated();
            }
        }, 1300);
    }
}
