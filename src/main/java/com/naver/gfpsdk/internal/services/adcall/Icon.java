/*
 * An indicator style sized by width, height, margin and visibility, whose padding-removal setting
 * is the value RemovePadding.Companion.getAll() gives at construction.
 */
package com.naver.gfpsdk.internal.services.adcall;

import org.jetbrains.annotations.NotNull;

public class Icon extends BaseIndicatorStyle {
    @NotNull
    public final IndicatorStyle.RemovePadding style = IndicatorStyle.RemovePadding.Companion.getAll();

    public Icon(float width, float height, int margin, boolean visible) {
        super(width, height, margin, visible);
    }

    @Override
    @NotNull
    public IndicatorStyle.RemovePadding getRemovePadding() {
        return this.style;
    }
}
