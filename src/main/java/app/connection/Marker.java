/*
 * Declares no members; implementing types gain a type tag only, no behavior.
 */
package app.connection;

public interface Marker {
}
