/*
 * Offers one static hook that takes a protobuf extension registry and leaves it unchanged.
 */
package app.match;

public final class ExtensionRegistrar {
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
