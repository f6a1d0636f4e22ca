/*
 * Records NoticeViewModel by fully qualified name, in a string the class annotation marks as an
 * identifier, plus a field whose type KeepFieldType preserves.
 */
package com.nhn.android.naverdic.feature.lanrolia;

import dagger.internal.KeepFieldType;

@dagger.internal.DaggerGenerated
@dagger.internal.IdentifierNameString
public final class LanroLiaViewModelRegistry {
    /**
     * This holds the same string as LanroLiaViewModelKeys.viewModelClassName.
     */
    public static String viewModelClassName = "com.nhn.android.naverdic.feature.lanrolia.NoticeViewModel";

    @KeepFieldType
    public static NoticeViewModel viewModel;
}
