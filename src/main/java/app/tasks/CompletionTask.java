/*
 * Contract for a cancellable task that accepts Task objects as completion listeners.
 */
package app.tasks;

import androidx.annotation.NonNull;
import deferred.tasks.Task;

public interface CompletionTask<TResult> {
    void cancel();

    void addOnCompleteListener(@NonNull Task<TResult> listener);
}
