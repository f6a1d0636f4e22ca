/*
 * Keeps two composable lambdas for the expanded player: one draws a settings icon and the other a
 * close icon, each tinted with Color.Companion.u(). Each lambda is created once in a static field
 * that wraps the matching static method. The getters return those shared fields through INSTANCE.
 * Both methods work the same way: they decide whether to run, emit an Icon from a drawable
 * resource with an empty content description, and return Unit so that they fit Function2<Composer,
 * Integer, Unit>.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.nhn.android.naverdic.feature.pronplayer.R;

import org.jetbrains.annotations.NotNull;

// Composable lambdas of the expanded player, created once and reused.
public final class PronPlayerExpandModeComposables {

    @NotNull
    public static final PronPlayerExpandModeComposables INSTANCE = new PronPlayerExpandModeComposables();

    /**
     * Key 1302830989 matches the traceEventStart key used in settingIcon, so a change to one needs
     * the same change to the other.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> settingIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1302830989, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> settingIcon(composer, (int) changed));

    /**
     * Key 634537349 matches the trace key in closeIcon and differs from the key of
     * settingIconContent, which keeps the two lambdas distinct.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> closeIconContent = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(634537349, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> closeIcon(composer, (int) changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit settingIcon(Composer composer, int changed) {
        // This is the same test as in closeIcon. When the low two bits of changed are 2, as for
        // changed = 2 or 6, the first argument is false and the composer alone decides whether to
        // run the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(1302830989, changed, -1, "com.nhn.android.naverdic.feature.pronplayer.ui.ComposableSingletons$PronPlayerExpandModeKt.lambda$1302830989.<anonymous> (PronPlayerExpandMode.kt:327)");
            }
            IconKt.o(PainterResources_androidKt.painterResource(R.drawable.icon_player_setting, composer, 0), "", null, Color.Companion.u(), composer, 3120, 4);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.v();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit closeIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(634537349, changed, -1, "com.nhn.android.naverdic.feature.pronplayer.ui.ComposableSingletons$PronPlayerExpandModeKt.lambda$634537349.<anonymous> (PronPlayerExpandMode.kt:96)");
            }
            // Uses the same drawable as the collapsed player's close icon, but takes its color
            // from Color.Companion.u() instead of a long literal.
            IconKt.o(PainterResources_androidKt.painterResource(R.drawable.icon_close_player, composer, 0), "", null, Color.Companion.u(), composer, 3120, 4);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.v();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getSettingIconContent() {
        return settingIconContent;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getCloseIconContent() {
        return closeIconContent;
    }
}
