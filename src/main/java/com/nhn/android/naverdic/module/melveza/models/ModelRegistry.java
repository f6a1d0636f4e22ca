package com.nhn.android.naverdic.module.melveza.models;

import daggerinternal.DaggerGenerated;
import daggerinternal.IdentifierNameString;
import daggerinternal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ModelRegistry {
    /**
     * Holds the same string as ModelRegistryCopy. Change both together.
     */
    public static String modelClassName = "com.nhn.android.naverdic.module.melveza.models.a";
    @KeepFieldType
    public static MelveZaMainModel model;
}
