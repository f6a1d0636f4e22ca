package app.history;

import java.util.List;

import coroutines.CoroutineContinuation;

import app.wordbook.Wordbook;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Results are typed by each continuation: Boolean for isAvailable, a Wordbook list for getEntries.
 */
public interface HistoryStore {
    @Nullable
    Object isAvailable(@NonNull CoroutineContinuation<? super Boolean> continuation);

    @Nullable
    Object getEntries(@NonNull CoroutineContinuation<? super List<Wordbook>> continuation);
}
