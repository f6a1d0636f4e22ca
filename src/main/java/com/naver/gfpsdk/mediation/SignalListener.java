package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of a signal request: the signal string or an error message.
 */
public interface SignalListener {

    /**
     *
     * @param signal signal value
     */
    void onSuccess(@NonNull String signal);

    /**
     *
     * @param errorMsg error msg
     */
    void onFailure(@NonNull String errorMsg);
}
