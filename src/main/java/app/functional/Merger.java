package app.functional;

import androidx.annotation.Nullable;

/**
 * Merges a result into an input value.
 */
public interface Merger<TInput, TResult> {

    /**
     * Merges {@code source} into {@code receiver} and returns the merged value, which may be
     * {@code null}.
     */
    @Nullable TInput merge(TInput receiver, TResult source);
}
