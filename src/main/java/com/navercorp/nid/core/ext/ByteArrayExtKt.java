/*
 * Wipes a byte array in place so that its earlier contents no longer remain in that array.
 */
package com.navercorp.nid.core.ext;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

public final class ByteArrayExtKt {
    @Keep
    public static final void clear(@Nullable byte[] $this$clear) {
        if ($this$clear != null) {
            for (int i = 0; i < $this$clear.length; i++) {
                $this$clear[i] = ' ';
            }
        }
    }
}
