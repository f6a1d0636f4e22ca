package com.naver.gfpsdk.internal.mediation.nda.nativead.template;

import wb0.l_2;

/**
 * A template is described by its visual key and layout resource.
 */
public interface NativeTemplate {
    /**
     * @return visual key for template ad
     */
    @l_2
    String getVisualKey();

    /**
     * Getter of layout id to inflate.
     * @return layout id
     */
    int getLayoutId();
}
