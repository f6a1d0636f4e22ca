package com.naver.api.util;

/**
 * Stand-in for the API gateway client SDK (com.naver.api.*, not served): how the secret given to
 * MACManager.initialize is to be taken.
 */
public enum Type {
    KEY
}
