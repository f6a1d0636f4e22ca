/*
 * Shows a fingerprint dialog. When a scan succeeds, the dialog signs the given data with the
 * Signature inside the supplied CryptoObject and hands the signature bytes to the callback.
 * onCreateView inflates the layout and builds a UserInterfaceHelper that is wired to the icon, the
 * status text and this dialog as its auth callback. onResume starts listening with the
 * CryptoObject and onPause stops it, so scanning runs only while the dialog is in the foreground.
 * The helper reports back through onAuthenticated or onError.
 */
package com.naver.login.core.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.R;

import java.security.Signature;
import java.security.SignatureException;

@SuppressLint("ValidFragment")
@TargetApi(23)
public class NidFingerprintDialog extends DialogFragment implements
                                                         View.OnClickListener, IFingerprintAuthCallback
{
    private static final String logTag = NidFingerprintDialog.class.getSimpleName();

    private FingerprintManager fingerprintManager;

    private Context context;

    private Button cancelButton;

    private UserInterfaceHelperBuilder uiHelperBuilder;

    private UserInterfaceHelper uiHelper;

    private IFingerprintCallback callback;

    private FingerprintManager.CryptoObject cryptoObject;

    private byte[] signedData;

    /**
     * These values live only in fields, not in fragment arguments, which is why onCreate retains
     * the instance.
     */
    public NidFingerprintDialog(FingerprintManager.CryptoObject cryptoObject, byte[] signedData, IFingerprintCallback callback)
    {
        this.cryptoObject = cryptoObject;
        this.signedData = signedData;
        this.callback = callback;
    }

    private void dismissDialog()
    {
        dismiss();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAuthenticated()
    {
        // The Signature must already be initialized for signing, or update throws a
        // SignatureException that is reported through onFailed. The dialog is dismissed whether
        // signing succeeds or fails.
        Signature signature =  cryptoObject.getSignature();
        try {
            signature.update(signedData);
            callback.onSuccess(signature.sign());
        } catch (SignatureException e) {
            e.printStackTrace();
            callback.onFailed("failed auth with fingerprint");
        }
        dismiss();
    }

    @Override
    public void onClick(View view)
    {
        // Cancelling only dismisses the dialog and invokes no callback method; the scan then stops
        // in onPause.
        if(view==cancelButton){
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the constructor-supplied fields, across configuration
        // changes.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle("NidFingerprintDialog Title");

        View v = inflater.inflate(R.layout.nid_dialog_fingerprint, container, false);
        cancelButton = (Button)v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        fingerprintManager = inflater.getContext().getSystemService(FingerprintManager.class);
        uiHelperBuilder = new UserInterfaceHelperBuilder(fingerprintManager);
        uiHelper = uiHelperBuilder.build(
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        getDialog().setCanceledOnTouchOutside(false);

        return v;
    }

    @Override
    public void onError()
    {
        // An error only shows a toast: the dialog stays open and the callback is not told.
        Toast.makeText(context, "failed auth with fingerprint", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        uiHelper.stopListening();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with stopListening in onPause, so each resume starts a fresh scan with the same
        // CryptoObject.
        uiHelper.startListening(cryptoObject);
    }
}
