package app.match;

/**
 * Read access to a message with two string fields, target and value.
 */
public interface ValueHolder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return The target.
     */
    String getTarget();
    /**
     * @return The bytes for target.
     */
    com.google.protobuf.ByteString
    getTargetBytes();

    /**
     * @return The value.
     */
    String getValue();
    /**
     * @return The bytes for value.
     */
    com.google.protobuf.ByteString
    getValueBytes();
}
