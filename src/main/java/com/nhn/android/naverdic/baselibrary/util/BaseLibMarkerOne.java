/*
 * Empty final class with no fields, methods or behavior.
 */
package com.nhn.android.naverdic.baselibrary.util;

public final class BaseLibMarkerOne {}
