package app.tasks;

import androidx.annotation.NonNull;
import deferred.tasks.Task2;

public interface CompletionTask<TResult> {
    void cancel();

    void addOnCompleteListener(@NonNull Task2<TResult> listener);
}
