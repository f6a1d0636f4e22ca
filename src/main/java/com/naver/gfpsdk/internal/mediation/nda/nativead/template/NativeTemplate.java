package com.naver.gfpsdk.internal.mediation.nda.nativead.template;

import org.jetbrains.annotations.NotNull;

/**
 * A template is described by its visual key and layout resource.
 */
public interface NativeTemplate {
    /**
     * @return visual key for template ad
     */
    @NotNull
    String getVisualKey();

    /**
     * Getter of layout id to inflate.
     * @return layout id
     */
    int getLayoutId();
}
