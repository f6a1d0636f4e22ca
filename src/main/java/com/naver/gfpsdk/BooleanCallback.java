/*
 * Single-method callback that receives one boolean result.
 */
package com.naver.gfpsdk;

public interface BooleanCallback {
    void invoke(boolean result);
}
