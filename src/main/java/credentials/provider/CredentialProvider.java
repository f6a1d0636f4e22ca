package credentials.provider;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.credentials.h_2;
import androidx.credentials.i_2;
import androidx.credentials.j1_2;
import androidx.credentials.k1_2;
import androidx.credentials.p_2;

import r60.f_2;

import wb0.l_2;
import wb0.m_2;

/**
 * getCredential and createCredential both declare PackageManager.NameNotFoundException, so callers
 * must catch it in addition to awaiting the suspending result.
 */
public interface CredentialProvider {

    boolean isSupported();

    void setEnabled(boolean enabled);

    @l_2
    h_2 createCredentialOption(@l_2 String requestJson);

    @m_2
    Object getCredential(
            @l_2 Context context,
            @l_2 h_2 credentialOption,
            @l_2 f_2<? super i_2> continuation
    ) throws PackageManager.NameNotFoundException;

    @l_2
    p_2 createRequest(@l_2 String requestJson, @m_2 byte[] clientDataHash);

    @m_2
    Object createCredential(
            @l_2 Context context,
            @l_2 j1_2 request,
            @l_2 f_2<? super k1_2> continuation
    ) throws PackageManager.NameNotFoundException;

}
