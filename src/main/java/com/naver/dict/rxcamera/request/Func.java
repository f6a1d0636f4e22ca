/*
 * Declares a callback with no arguments and no result, run through call().
 */
package com.naver.dict.rxcamera.request;

/**
 * function callback
 */
public interface Func {
    void call();
}
