/*
 * Receives an action's outcome: success, failure with a non-null message, or completion.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public interface ActionCallback {

    void onSuccess();

    void onFailure(@NonNull String message);

    void onFinished();

}
