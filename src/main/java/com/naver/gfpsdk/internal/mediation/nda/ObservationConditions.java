/*
 * Provides a static resolve step that returns the given observation condition unchanged, as the
 * same instance.
 */
package com.naver.gfpsdk.internal.mediation.nda;

import org.jetbrains.annotations.NotNull;

public final class ObservationConditions {

    @NotNull
    public static MediaRenderer.ResolvedObservationCondition resolve(MediaRenderer.ResolvedObservationCondition observationCondition) {
        return observationCondition;
    }

}
