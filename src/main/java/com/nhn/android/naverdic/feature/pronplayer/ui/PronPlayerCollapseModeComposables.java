/*
 * Keeps one composable lambda that draws the player's close icon with a fixed color given as a
 * long literal. The lambda is built once in a static field that wraps closeIcon, so every
 * composition reuses the same object. getCloseIconContent reads that shared field through
 * INSTANCE.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.nhn.android.naverdic.feature.pronplayer.R;

import org.jetbrains.annotations.NotNull;

// Composable lambdas of the collapsed player, created once and reused.
public final class PronPlayerCollapseModeComposables {

    @NotNull
    public static final PronPlayerCollapseModeComposables INSTANCE = new PronPlayerCollapseModeComposables();

    /**
     * Built when the class loads, with key -595819997. closeIcon passes the same number to
     * traceEventStart, so the two must change together.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> closeIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-595819997, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> closeIcon(composer, (int) changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit closeIcon(Composer composer, int changed) {
        // When the low two bits of changed equal 2, the first argument is false and the composer
        // decides whether to run the body. For example, changed = 6 gives 6 & 3 = 2.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(-595819997, changed, -1, "com.nhn.android.naverdic.feature.pronplayer.ui.ComposableSingletons$PronPlayerCollapseModeKt.lambda$-595819997.<anonymous> (PronPlayerCollapseMode.kt:128)");
            }
            IconKt.o(PainterResources_androidKt.painterResource(R.drawable.icon_close_player, composer, 0), "", null, ColorKt.Color(4286746012L), composer, 3120, 4);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.v();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getCloseIconContent() {
        return closeIconContent;
    }
}
