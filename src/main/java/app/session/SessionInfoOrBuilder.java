package app.session;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface SessionInfoOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>optional string session_id = 1;</code>
   * @return Whether the sessionId field is set.
   */
  boolean hasSessionId();
  /**
   * <code>optional string session_id = 1;</code>
   * @return The sessionId.
   */
  String getSessionId();
  /**
   * <code>optional string session_id = 1;</code>
   * @return The bytes for sessionId.
   */
  com.google.protobuf.ByteString
      getSessionIdBytes();

  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   * @return A list containing the sessionVerbosity.
   */
  List<SessionVerbosity> getSessionVerbosityList();
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   * @return The count of sessionVerbosity.
   */
  int getSessionVerbosityCount();
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   * @param index The index of the element to return.
   * @return The sessionVerbosity at the given index.
   */
  SessionVerbosity getSessionVerbosity(int index);
}
