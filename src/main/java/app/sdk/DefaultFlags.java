/*
 * Holds a single shared flag whose default value is false.
 */
package app.sdk;

public final class DefaultFlags {

    public static final Boolean enabled = Boolean.FALSE;
}
