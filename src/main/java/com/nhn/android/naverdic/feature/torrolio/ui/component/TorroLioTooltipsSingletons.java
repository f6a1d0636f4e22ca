package com.nhn.android.naverdic.feature.torrolio.ui.component;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.p2_2;

import com.nhn.android.naverdic.feature.torrolio.TorroLioResources;

import e4.e_2;

import e70.p_2;

import h60.y2_2;

import l3.w_2;

import wb0.l_2;

/**
 * Holds the two close-icon lambdas for the recent-word tooltips as statics, each built once when
 * the class loads.
 */
public final class TorroLioTooltipsSingletons {
    @l_2
    public static final TorroLioTooltipsSingletons INSTANCE = new TorroLioTooltipsSingletons();
    @l_2
    public static p_2<Composer, Integer, y2_2> closeIconLambda = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(1425205713, false,
            (p_2<Composer, Integer, y2_2>) ($composer, $changed) -> closeIconContent($composer, (int) $changed));
    @l_2
    public static p_2<Composer, Integer, y2_2> secondCloseIconLambda = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(1473066541, false,
            (p_2<Composer, Integer, y2_2>) ($composer, $changed) -> secondCloseIconContent($composer, (int) $changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 closeIconContent(Composer $composer, int $changed) {
        // When ($changed & 3) equals 2 the body may be skipped; the else branch then calls
        // skipToGroupEnd so the composer's group structure stays intact.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1425205713, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.component.ComposableSingletons$TorroLioTooltipsKt.lambda$1425205713.<anonymous> (TorroLioTooltips.kt:66)");
            }
            // Tint 0xB3FFFFFF: white with about 70% alpha
            aj_2.o(e_2.c(TorroLioResources.Drawable.icon_close_recent_word, $composer, 0), "", null, p2_2.d(3019898879L), $composer, 3120, 4);
            // Ends the trace only when one is running, pairing with the guarded start above.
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
    public static final y2_2 secondCloseIconContent(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1473066541, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.component.ComposableSingletons$TorroLioTooltipsKt.lambda$1473066541.<anonymous> (TorroLioTooltips.kt:235)");
            }
            // Same drawable and tint as closeIconContent; only the key and trace label differ.
            aj_2.o(e_2.c(TorroLioResources.Drawable.icon_close_recent_word, $composer, 0), "", null, p2_2.d(3019898879L), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return y2_2.a;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getCloseIconLambda() {
        return closeIconLambda;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getSecondCloseIconLambda() {
        return secondCloseIconLambda;
    }
}
