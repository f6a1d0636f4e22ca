/*
 * An empty final class with no fields or methods.
 */
package com.nhn.android.naverdic;

public final class DictCommonHolder {

}
