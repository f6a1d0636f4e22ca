/*
 * Supplies two shared composable lambdas for the torrolio tooltips. Both are built from the
 * icon_close_recent_word drawable with the same tint. Each static field wraps its content method
 * with composableLambdaInstance under its own fixed key, which also appears in that method's trace
 * call, and the getters on INSTANCE return the fields. The two content methods have identical
 * bodies; only their keys and trace labels differ. A caller therefore chooses by which lambda it
 * requests, not by what is drawn.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.p2_2;

import com.nhn.android.naverdic.feature.torrolio.R;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class TorroLioTooltipsSingletons {
    @NotNull
    public static final TorroLioTooltipsSingletons INSTANCE = new TorroLioTooltipsSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> closeIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1425205713, false,
            (Function2<Composer, Integer, Unit>) ($composer, $changed) -> closeIconContent($composer, (int) $changed));
    @NotNull
    public static Function2<Composer, Integer, Unit> secondCloseIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1473066541, false,
            (Function2<Composer, Integer, Unit>) ($composer, $changed) -> secondCloseIconContent($composer, (int) $changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit closeIconContent(Composer $composer, int $changed) {
        // If ($changed & 3) equals 2, the body may be skipped, and the else branch closes the
        // group without running it.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1425205713, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.component.ComposableSingletons$TorroLioTooltipsKt.lambda$1425205713.<anonymous> (TorroLioTooltips.kt:66)");
            }
            // Tint 0xB3FFFFFF: white with about 70% alpha
            aj_2.o(PainterResources_androidKt.painterResource(R.drawable.icon_close_recent_word, $composer, 0), "", null, p2_2.d(3019898879L), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Closing the group on skip keeps the composer aligned with the earlier composition.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit secondCloseIconContent(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1473066541, $changed, -1, "com.nhn.android.naverdic.feature.torrolio.ui.component.ComposableSingletons$TorroLioTooltipsKt.lambda$1473066541.<anonymous> (TorroLioTooltips.kt:235)");
            }
            // Same painter, tint and arguments as closeIconContent, so changing the look of one
            // close icon means editing both methods.
            aj_2.o(PainterResources_androidKt.painterResource(R.drawable.icon_close_recent_word, $composer, 0), "", null, p2_2.d(3019898879L), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getCloseIconLambda() {
        return closeIconLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getSecondCloseIconLambda() {
        return secondCloseIconLambda;
    }
}
