package com.nhn.android.naverdic.feature.pronplayer.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import e4.e_2;

import e70.p_2;

import h60.y2_2;

import l3.w_2;

import resources.R;

import wb0.l_2;

// Composable lambdas of the expanded player, created once and reused.
public final class PronPlayerExpandModeComposables {

    /**
     * Shared instance; the getters return the static fields, so every caller gets the same
     * lambdas.
     */
    @l_2
    public static final PronPlayerExpandModeComposables INSTANCE = new PronPlayerExpandModeComposables();

    /**
     * Key 1302830989 is also the trace key in settingIcon; each lambda here has its own key.
     */
    @l_2
    public static p_2<Composer, Integer, y2_2> settingIconContent = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(1302830989, false,
            (p_2<Composer, Integer, y2_2>) (composer, changed) -> settingIcon(composer, (int) changed));

    /**
     * Key 634537349 is also the trace key in closeIcon.
     */
    @l_2
    public static p_2<Composer, Integer, y2_2> closeIconContent = (p_2<Composer, Integer, y2_2>) (p_2) w_2.c(634537349, false,
            (p_2<Composer, Integer, y2_2>) (composer, changed) -> closeIcon(composer, (int) changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 settingIcon(Composer composer, int changed) {
        // Same skip rule as closeIcon: low two bits of changed equal to 2 make the first argument
        // false.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(1302830989, changed, -1, "com.nhn.android.naverdic.feature.pronplayer.ui.ComposableSingletons$PronPlayerExpandModeKt.lambda$1302830989.<anonymous> (PronPlayerExpandMode.kt:327)");
            }
            // Tinted with Color.Companion.u() rather than a literal color.
            IconKt.o(e_2.c(R.drawable.icon_player_setting, composer, 0), "", null, Color.Companion.u(), composer, 3120, 4);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.v();
        }
        return y2_2.a;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final y2_2 closeIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.l0()) {
                ComposerKt.traceEventStart(634537349, changed, -1, "com.nhn.android.naverdic.feature.pronplayer.ui.ComposableSingletons$PronPlayerExpandModeKt.lambda$634537349.<anonymous> (PronPlayerExpandMode.kt:96)");
            }
            // Same drawable as the collapsed close icon, but tinted with Color.Companion.u()
            // instead of that fixed literal.
            IconKt.o(e_2.c(R.drawable.icon_close_player, composer, 0), "", null, Color.Companion.u(), composer, 3120, 4);
            if (ComposerKt.l0()) {
                ComposerKt.z0();
            }
        } else {
            composer.v();
        }
        return y2_2.a;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getSettingIconContent() {
        return settingIconContent;
    }

    @l_2
    public final p_2<Composer, Integer, y2_2> getCloseIconContent() {
        return closeIconContent;
    }
}
