package com.nhn.android.naverdic.feature.threelinemenu.ui;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.e0_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.u_2;
import androidx.compose.ui.graphics.p2_2;

import com.nhn.android.naverdic.feature.threelinemenu.R;

import e4.e_2;

import e70.p_2;

import h60.y2_2;

import l3.w_2;

import wb0.l_2;

public final class ThreeLineMenuComposables {

    @l_2
    public static final ThreeLineMenuComposables INSTANCE = new ThreeLineMenuComposables();

    // Composable lambda that draws the close-menu icon.
    @l_2
    public static p_2<e0_2, Integer, y2_2> composableLambda = (p_2<e0_2, Integer, y2_2>) (p_2) w_2.c(1236564661, false,
            (p_2<e0_2, Integer, y2_2>) (composer, changed) -> closeMenuIcon(composer, (int) changed));

    @u_2(applier = "androidx.compose.ui.UiComposable")
    @androidx.compose.runtime.p_2
    public static final y2_2 closeMenuIcon(e0_2 composer, int changed) {
        // The check fails only when the low two bits of changed are exactly 2 (for example,
        // changed = 6 gives 6 & 3 = 2). In that case the body is skipped and composer.v() runs
        // instead.
        if (composer.k((changed & 3) != 2, changed & 1)) {
            if (o0_2.l0()) {
                // This uses the same key, 1236564661, as composableLambda. Keep the two equal if
                // either changes.
                o0_2.A0(1236564661, changed, -1, "com.nhn.android.naverdic.feature.threelinemenu.ui.ComposableSingletons$ThreeLineMenuKt.lambda$1236564661.<anonymous> (ThreeLineMenu.kt:129)");
            }
            aj_2.o(e_2.c(R.drawable.icon_close_menu, composer, 0), "", null, p2_2.d(4294967295L), composer, 3120, 4);
            // This is guarded by the same o0_2.l0() check as the start call, so start and end stay
            // paired.
            if (o0_2.l0()) {
                o0_2.z0();
            }
        } else {
            composer.v();
        }
        return y2_2.a;
    }

    @l_2
    public final p_2<e0_2, Integer, y2_2> getComposableLambda() {
        return composableLambda;
    }
}
