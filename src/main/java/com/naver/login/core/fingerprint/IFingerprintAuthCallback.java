/*
 * Receives the outcome of a fingerprint scan: success or error.
 */
package com.naver.login.core.fingerprint;

public interface IFingerprintAuthCallback {
    void onAuthenticated();
    void onError();
}
