/*
 * Lets a type expose a text label that is never null.
 */
package com.naver.gfpsdk;

import org.jetbrains.annotations.NotNull;

public interface Labeled {
    @NotNull
    String getLabel();
}
