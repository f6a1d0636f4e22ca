package com.naver.gfpsdk;

/**
 * An empty placeholder type.
 */
public final class Placeholder {
}
