/*
 * Declares storage operations over TorroLio items, each keyed by a durability string and most
 * taking a refreshAll flag. Observers return Flows that emit item lists, a single item or a
 * config; the remaining operations are suspend functions in their Java form, taking a Continuation
 * and returning Object.
 */
package data.repository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import recent.TorroLio;
import recent.TorroLioConfig;
import recent.TorroLioSignature;

public interface ItemRepository {

    @NotNull
    Flow<List<TorroLio>> observeItems(boolean refreshAll, @NotNull String durability);

    @NotNull
    Flow<TorroLioConfig> observeEntry(@NotNull String durability);

    /**
     * In this form the Object result is either the Boolean itself or Kotlin's COROUTINE_SUSPENDED
     * marker, with the value then delivered through the continuation; the same holds for the other
     * Continuation methods.
     */
    @Nullable
    Object containsItem(boolean refreshAll, @NotNull String id, @NotNull String durability,
            @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object updateItem(boolean refreshAll, @NotNull String durability, @NotNull String version,
            @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object fetchItem(boolean refreshAll, @NotNull String durability,
            @NotNull Continuation<? super TorroLioSignature> continuation);

    @NotNull
    Flow<List<TorroLio>> observeItemsCached(boolean refreshAll, @NotNull String durability);

    @NotNull
    Flow<TorroLio> observeItem(boolean refreshAll, @NotNull String durability);

    @Nullable
    Object addItem(@NotNull String durability, @NotNull TorroLioConfig config,
            @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteItems(boolean refreshAll, @NotNull String durability, @NotNull List<String> ids,
            @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object countItems(boolean refreshAll, @NotNull String durability, @NotNull String campaignId,
            @NotNull Continuation<? super Long> continuation);
}
