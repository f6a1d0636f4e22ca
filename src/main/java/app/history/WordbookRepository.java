/*
 * Declares coroutine-style wordbook access: each method takes a Continuation that receives either
 * an availability flag or the list of Wordbook entries.
 */
package app.history;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.wordbook.Wordbook;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WordbookRepository {
    @Nullable
    Object isAvailable(@NonNull Continuation<? super Boolean> continuation);

    @Nullable
    Object getEntries(@NonNull Continuation<? super List<Wordbook>> continuation);
}
