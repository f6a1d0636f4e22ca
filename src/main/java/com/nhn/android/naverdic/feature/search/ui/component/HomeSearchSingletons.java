/*
 * Holds two shared composable lambdas for the home search UI: one built on the icon_search_clear
 * drawable and one on icon_search. Each static field wraps a static content method with
 * composableLambdaInstance under a fixed key. The same lambda object is then reused rather than
 * recreated, and the getters on INSTANCE return those fields. Both content methods follow one
 * pattern. They skip when the composer allows it; otherwise they load the painter and pass it on.
 * When tracing is active, the work is bracketed with trace start and end events.
 */
package com.nhn.android.naverdic.feature.search.ui.component;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.n2_2;

import com.nhn.android.naverdic.feature.search.SearchResources;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class HomeSearchSingletons {
    @NotNull
    public static final HomeSearchSingletons INSTANCE = new HomeSearchSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> clearIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-156594103,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> clearIconContent($composer, (int) $changed));
    @NotNull
    public static Function2<Composer, Integer, Unit> searchIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-733177490,
            false, (Function2<Composer, Integer, Unit>) ($composer, $changed) -> searchIconContent($composer, (int) $changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit clearIconContent(Composer $composer, int $changed) {
        // When ($changed & 3) equals 2, the first argument is false and the composer may skip the
        // body. The else branch then handles the skip.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-156594103, $changed, -1, "com.nhn.android.naverdic.feature.search.ui.component.ComposableSingletons$HomeSearchKt.lambda$-156594103.<anonymous> (HomeSearch.kt:203)");
            }
            // The painter is resolved through this same composer, so loading the resource takes
            // part in the current composition.
            aj_2.o(PainterResources_androidKt.painterResource(SearchResources.Drawable.icon_search_clear, $composer, 0), "", null, n2_2.b.u(), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped body must still close its group, so the composer's position stays aligned
            // with the previous composition.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit searchIconContent(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-733177490, $changed, -1, "com.nhn.android.naverdic.feature.search.ui.component.ComposableSingletons$HomeSearchKt.lambda$-733177490.<anonymous> (HomeSearch.kt:223)");
            }
            // Loads icon_search the same way, but calls a different method with a different
            // argument layout, so the two bodies are not interchangeable.
            aj_2.i(PainterResources_androidKt.painterResource(SearchResources.Drawable.icon_search, $composer, 0), null, "", null, $composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Same skip handling as clearIconContent: the group is closed without running the
            // body.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getClearIconLambda() {
        return clearIconLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getSearchIconLambda() {
        return searchIconLambda;
    }
}
