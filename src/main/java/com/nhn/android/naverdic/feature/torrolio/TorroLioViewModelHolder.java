package com.nhn.android.naverdic.feature.torrolio;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the class name used as the lazy map key of the view model.
@dagger.internal.DaggerGenerated
@IdentifierNameString
public final class TorroLioViewModelHolder {
    /**
     * Same string as TorroLioViewModelRegistry.viewModelKey.
     */
    public static String viewModelKey = "com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel";

    @KeepFieldType
    public static TorroLioViewModel viewModel;
}
