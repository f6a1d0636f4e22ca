package com.nhn.android.naverdic.feature.search.ui.component;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.n2_2;

import com.nhn.android.naverdic.feature.search.SearchResources;

import e4.e_2;

import e70.p_2;

import h60.y2_2;

import l3.w_2;

import wb0.l_2;

/**
 * Holds the clear and search icon lambdas for HomeSearch, each built once at class load.
 */
public final class HomeSearchSingletons {
    @l_2
    public static final HomeSearchSingletons INSTANCE = new HomeSearchSingletons();
    @l_2
    public static p_2<Composer, Integer, y2_2> clearIconLambda = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(-156594103,
            false, (p_2<Composer, Integer, y2_2>) ($composer, $changed) -> clearIconContent($composer, (int) $changed));
    @l_2
    public static p_2<Composer, Integer, y2_2> searchIconLambda = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(-733177490,
            false, (p_2<Composer, Integer, y2_2>) ($composer, $changed) -> searchIconContent($composer, (int) $changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 clearIconContent(Composer $composer, int $changed) {
        // When ($changed & 3) is 2 the body may be skipped, and skipToGroupEnd keeps the group
        // structure intact.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-156594103, $changed, -1, "com.nhn.android.naverdic.feature.search.ui.component.ComposableSingletons$HomeSearchKt.lambda$-156594103.<anonymous> (HomeSearch.kt:203)");
            }
            aj_2.o(e_2.c(SearchResources.Drawable.icon_search_clear, $composer, 0), "", null, n2_2.b.u(), $composer, 3120, 4);
            // Trace end runs only if tracing is on, matching the guarded start.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return y2_2.a;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 searchIconContent(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-733177490, $changed, -1, "com.nhn.android.naverdic.feature.search.ui.component.ComposableSingletons$HomeSearchKt.lambda$-733177490.<anonymous> (HomeSearch.kt:223)");
            }
            // Unlike clearIconContent, this goes through aj_2.i with a different argument layout
            // and no n2_2 value.
            aj_2.i(e_2.c(SearchResources.Drawable.icon_search, $composer, 0), null, "", null, $composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return y2_2.a;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getClearIconLambda() {
        return clearIconLambda;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getSearchIconLambda() {
        return searchIconLambda;
    }
}
