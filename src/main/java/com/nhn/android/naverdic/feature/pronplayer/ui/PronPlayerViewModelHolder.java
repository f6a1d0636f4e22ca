package com.nhn.android.naverdic.feature.pronplayer.ui;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the class name used as the lazy map key of the view model.
@dagger.internal.DaggerGenerated
@IdentifierNameString
public final class PronPlayerViewModelHolder {
    /**
     * Same string as PronPlayerViewModelRegistry.viewModelKey.
     */
    public static String viewModelKey = "com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel";

    @KeepFieldType
    public static PronPlayerViewModel viewModel;
}
