/*
 * Holds one shared composable lambda whose body emits no UI. The static field wraps emptyContent
 * with composableLambdaInstance under a fixed key, so one empty lambda object is reused, and
 * getEmptyContentLambda on INSTANCE returns it.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.drawer;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class TorroLioDrawerSingletons {
    @NotNull
    public static final TorroLioDrawerSingletons INSTANCE = new TorroLioDrawerSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> emptyContentLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(636664393, false,
            (Function2<Composer, Integer, Unit>) ($composer, $changed) -> emptyContent($composer, (int) $changed));

    // Emits no UI; only the trace markers are recorded
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit emptyContent(Composer $composer, int $changed) {
        // Even with nothing to emit, the change check and skipToGroupEnd keep the composer's group
        // bookkeeping the same as for any other composable.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(636664393, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.drawer.ComposableSingletons$TorroLioDrawerKt.lambda$636664393.<anonymous> (TorroLioDrawer.kt:468)");
            }
            // Nothing runs between the start and end calls, so an active trace records an empty
            // span.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getEmptyContentLambda() {
        return emptyContentLambda;
    }
}
