/*
 * An AccountManagerFuture that is already finished and holds a fixed boolean, so callers get the
 * value without waiting.
 */
package account;

import android.accounts.AccountManagerFuture;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public final class BooleanAccountFuture implements AccountManagerFuture {

    public final boolean result;

    public BooleanAccountFuture(boolean result) {
        this.result = result;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The future is complete at construction, so there is nothing to cancel.
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final Object getResult() {
        // A new Bundle is built on each call, with the value under "booleanResult".
        BaseBundle resultBundle = new Bundle();
        resultBundle.putBoolean("booleanResult", result);
        return resultBundle;
    }

    @Override
    public final Object getResult(long timeout, TimeUnit unit) {
        // The timed overload returns null, not the bundle, so callers that need the value must use
        // the untimed getResult.
        return null;
    }
}
