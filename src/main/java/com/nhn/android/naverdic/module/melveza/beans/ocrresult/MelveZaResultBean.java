/*
 * Wraps the full-text annotation tree together with a string field that is marked to be skipped by
 * Gson in both directions.
 */
package com.nhn.android.naverdic.module.melveza.beans.ocrresult;

import com.google.gson.annotations.Expose;

import org.jetbrains.annotations.Nullable;

public final class MelveZaResultBean {
    @Nullable
    private FullTextAnnotationBean fullTextAnnotation;
    @Expose(deserialize = false, serialize = false)
    @Nullable
    private String originalResultStr;

    @Nullable
    public final FullTextAnnotationBean getFullTextAnnotation() {
        return this.fullTextAnnotation;
    }

    @Nullable
    public final String getOriginalResultStr() {
        return this.originalResultStr;
    }

    public final void setFullTextAnnotation(@Nullable FullTextAnnotationBean fullTextAnnotation) {
        this.fullTextAnnotation = fullTextAnnotation;
    }

    public final void setOriginalResultStr(@Nullable String originalResultStr) {
        this.originalResultStr = originalResultStr;
    }
}
