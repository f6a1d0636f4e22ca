package credentials.provider;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.credentials.h_2;
import androidx.credentials.i_2;
import androidx.credentials.j1_2;
import androidx.credentials.k1_2;
import androidx.credentials.CreatePublicKeyCredentialRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getCredential and createCredential both declare PackageManager.NameNotFoundException, so callers
 * must catch it in addition to awaiting the suspending result.
 */
public interface CredentialProvider {

    boolean isSupported();

    void setEnabled(boolean enabled);

    @NotNull
    h_2 createCredentialOption(@NotNull String requestJson);

    @Nullable
    Object getCredential(
            @NotNull Context context,
            @NotNull h_2 credentialOption,
            @NotNull Continuation<? super i_2> continuation
    ) throws PackageManager.NameNotFoundException;

    @NotNull
    CreatePublicKeyCredentialRequest createRequest(@NotNull String requestJson, @Nullable byte[] clientDataHash);

    @Nullable
    Object createCredential(
            @NotNull Context context,
            @NotNull j1_2 request,
            @NotNull Continuation<? super k1_2> continuation
    ) throws PackageManager.NameNotFoundException;

}
