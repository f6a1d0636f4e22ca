/*
 * Keeps one shared composable lambda, keyed 1236564661, that draws the close-menu drawable by
 * calling closeMenuIcon. The lambda is exposed both as a static field and through the INSTANCE
 * getter.
 */
package com.nhn.android.naverdic.feature.threelinemenu.ui;

import androidx.compose.material3.aj_2;
import androidx.compose.runtime.e0_2;
import androidx.compose.runtime.o0_2;
import androidx.compose.runtime.u_2;
import androidx.compose.ui.graphics.p2_2;

import com.nhn.android.naverdic.feature.threelinemenu.R;

import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import org.jetbrains.annotations.NotNull;

public final class ThreeLineMenuComposables {

    @NotNull
    public static final ThreeLineMenuComposables INSTANCE = new ThreeLineMenuComposables();

    // Composable lambda that draws the close-menu icon.
    @NotNull
    public static Function2<e0_2, Integer, Unit> composableLambda = (Function2<e0_2, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1236564661, false,
            (Function2<e0_2, Integer, Unit>) (composer, changed) -> closeMenuIcon(composer, (int) changed));

    @u_2(applier = "androidx.compose.ui.UiComposable")
    @androidx.compose.runtime.p_2
    public static final Unit closeMenuIcon(e0_2 composer, int changed) {
        // The first argument is whether changed's low two bits differ from 2, the second is its
        // low bit. For changed = 2, 2 & 3 is 2, so the first is false, and 2 & 1 is 0. When k
        // returns false, the else branch runs v() and the painter code is skipped.
        if (composer.k((changed & 3) != 2, changed & 1)) {
            // The A0 call here and the z0 call below sit behind the same l0() check and surround
            // the drawing call, so keep them paired.
            if (o0_2.l0()) {
                // 1236564661 is the same key passed to composableLambdaInstance for the lambda
                // field above.
                o0_2.A0(1236564661, changed, -1, "com.nhn.android.naverdic.feature.threelinemenu.ui.ComposableSingletons$ThreeLineMenuKt.lambda$1236564661.<anonymous> (ThreeLineMenu.kt:129)");
            }
            // painterResource loads R.drawable.icon_close_menu with 0 as its own flags argument,
            // and that painter is handed on to aj_2.o.
            aj_2.o(PainterResources_androidKt.painterResource(R.drawable.icon_close_menu, composer, 0), "", null, p2_2.d(4294967295L), composer, 3120, 4);
            if (o0_2.l0()) {
                o0_2.z0();
            }
        } else {
            composer.v();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<e0_2, Integer, Unit> getComposableLambda() {
        // Returns the static field, so every call yields the same lambda object.
        return composableLambda;
    }
}
