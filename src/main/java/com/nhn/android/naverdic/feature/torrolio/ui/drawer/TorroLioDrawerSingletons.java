package com.nhn.android.naverdic.feature.torrolio.ui.drawer;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import e70.p_2;

import h60.y2_2;

import l3.w_2;

import wb0.l_2;

/**
 * Holds one shared no-UI lambda for the recent-word drawer, created once at class load under key
 * 636664393.
 */
public final class TorroLioDrawerSingletons {
    @l_2
    public static final TorroLioDrawerSingletons INSTANCE = new TorroLioDrawerSingletons();
    @l_2
    public static p_2<Composer, Integer, y2_2> emptyContentLambda = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(636664393, false,
            (p_2<Composer, Integer, y2_2>) ($composer, $changed) -> emptyContent($composer, (int) $changed));

    // Emits no UI; only the trace markers are recorded
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 emptyContent(Composer $composer, int $changed) {
        // Even with no content, the group still follows the skip rule: when ($changed & 3) is 2,
        // skipToGroupEnd keeps the group intact.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(636664393, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.drawer.ComposableSingletons$TorroLioDrawerKt.lambda$636664393.<anonymous> (TorroLioDrawer.kt:468)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return y2_2.a;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getEmptyContentLambda() {
        return emptyContentLambda;
    }
}
