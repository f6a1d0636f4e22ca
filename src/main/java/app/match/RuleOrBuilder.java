package app.match;

/**
 * Read access to the fields of {@link Rule}.
 */
public interface RuleOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * @return The key.
   */
  String getKey();
  /**
   * @return The bytes for key.
   */
  com.google.protobuf.ByteString
      getKeyBytes();

  /**
   * @return The description.
   */
  String getDescription();
  /**
   * @return The bytes for description.
   */
  com.google.protobuf.ByteString
      getDescriptionBytes();

  /**
   * @return The priority.
   */
  int getPriority();

  /**
   * @return The matcher.
   */
  Rule.Matcher getMatcher();
}
