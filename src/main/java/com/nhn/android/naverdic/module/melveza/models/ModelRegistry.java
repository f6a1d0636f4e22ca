/*
 * Stores MelveZaMainModel's class name as a string; the annotations tell code shrinkers to rewrite
 * that string and keep the field's type when renaming.
 */
package com.nhn.android.naverdic.module.melveza.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ModelRegistry {
    public static String modelClassName = "com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel";
    @KeepFieldType
    public static MelveZaMainModel model;
}
