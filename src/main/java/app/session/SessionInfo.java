/*
 * Holds a session record with an optional string id and a repeated list of SessionVerbosity values
 * stored as raw ints, and connects it to the protobuf lite runtime. Reads go through public
 * getters. Writes go through private setters that the nested Builder reaches only via the public
 * static builder* entry points, and each Builder mutator calls Lj() first. A shared
 * DEFAULT_INSTANCE, built in the static block, is the prototype for every parseFrom overload, for
 * newBuilder and for the lazily created PARSER. dynamicMethod is the runtime's hook for new
 * instances, builders, field layout and the parser.
 */
package app.session;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Info about a session
 */
public final class SessionInfo extends
    GeneratedMessageLite<
        SessionInfo, SessionInfo.Builder> implements
    SessionInfoOrBuilder {
  /**
   * Starts with the presence bit clear and the verbosity list set to the runtime's immutable empty
   * list, which the first write replaces with a mutable copy.
   */
  public SessionInfo() {
    sessionId_ = "";
    sessionVerbosity_ = GeneratedMessageLite.emptyIntList();
  }
  public static final int SESSION_ID_FIELD_NUMBER = 1;
  /**
   * Bit 0x1 records whether session_id was set, so hasSessionId can tell an explicit value from
   * the default; the setters set it and clearSessionId clears it.
   */
  private int bitField0_;
  private String sessionId_;
  /**
   * <code>optional string session_id = 1;</code>
   */
  @Override
  public boolean hasSessionId() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>optional string session_id = 1;</code>
   */
  @Override
  public String getSessionId() {
    return sessionId_;
  }
  /**
   * <code>optional string session_id = 1;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getSessionIdBytes() {
    // Encodes the string to UTF-8 on every call rather than caching the bytes.
    return com.google.protobuf.ByteString.copyFromUtf8(sessionId_);
  }
  /**
   * <code>optional string session_id = 1;</code>
   * @param value The sessionId to set.
   */
  private void setSessionId(
      String value) {
    // Dereferences value so that a null throws NullPointerException before the presence bit or the
    // field changes.
    value.getClass();
  bitField0_ |= 0x00000001;
    sessionId_ = value;
  }
  /**
   * <code>optional string session_id = 1;</code>
   */
  private void clearSessionId() {
    bitField0_ &= ~0x00000001;
  // Restores the default instance's value, so getSessionId after a clear matches a fresh message.
  sessionId_ = getDefaultInstance().getSessionId();
  }
  /**
   * <code>optional string session_id = 1;</code>
   * @param value The bytes for sessionId to set.
   */
  private void setSessionIdBytes(
      com.google.protobuf.ByteString value) {
    // A null value throws here in toStringUtf8 before the presence bit is set, so a failed call
    // leaves the message unchanged.
    sessionId_ = value.toStringUtf8();
    bitField0_ |= 0x00000001;
  }

  public static final int SESSION_VERBOSITY_FIELD_NUMBER = 2;
  private Internal.IntList sessionVerbosity_;
  /**
   * Maps stored ints back to enum constants for the list view. A number for which forNumber gives
   * null surfaces as SESSION_VERBOSITY_NONE, while the raw int stays in the list.
   */
  private static final Internal.ListAdapter.Converter<
      Integer, SessionVerbosity> sessionVerbosity_converter_ =
          new Internal.ListAdapter.Converter<
              Integer, SessionVerbosity>() {
            @Override
            public SessionVerbosity convert(Integer from) {
              SessionVerbosity result = SessionVerbosity.forNumber(from);
              return result == null ? SessionVerbosity.SESSION_VERBOSITY_NONE : result;
            }
          };
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  @Override
  public List<SessionVerbosity> getSessionVerbosityList() {
    // Wraps the int list in a converting adapter instead of copying it, so each element is
    // converted on access. If a later write replaces sessionVerbosity_ with a copy, an adapter
    // taken earlier keeps reading the old list.
    return new Internal.ListAdapter<>(sessionVerbosity_, sessionVerbosity_converter_);
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  @Override
  public int getSessionVerbosityCount() {
    return sessionVerbosity_.size();
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  @Override
  public SessionVerbosity getSessionVerbosity(int index) {
    // Uses the same fallback as the converter: a stored number with no matching constant reads as
    // SESSION_VERBOSITY_NONE, yet getSessionVerbosityCount still counts it. An index outside
    // 0..count-1 fails in getInt.
    SessionVerbosity result = SessionVerbosity.forNumber(sessionVerbosity_.getInt(index));
    return result == null ? SessionVerbosity.SESSION_VERBOSITY_NONE : result;
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  public final void ensureSessionVerbosityIsMutable() {
    // Copy-on-write: each list mutator calls this first, so writes never land in a list that
    // reports itself unmodifiable, such as the empty list installed by the constructor or by
    // clearSessionVerbosity.
    Internal.IntList tmp = sessionVerbosity_;
    if (!tmp.isModifiable()) {
      sessionVerbosity_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  public final void setSessionVerbosity(
      int index, SessionVerbosity value) {
    // The null check comes before ensureSessionVerbosityIsMutable, so a null value throws without
    // triggering a copy.
    value.getClass();
  ensureSessionVerbosityIsMutable();
    // Stores the enum's number, not the constant. The index must already exist, because setInt
    // replaces an element and does not append.
    sessionVerbosity_.setInt(index, value.getNumber());
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  public final void addSessionVerbosity(SessionVerbosity value) {
    value.getClass();
  ensureSessionVerbosityIsMutable();
    sessionVerbosity_.addInt(value.getNumber());
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  public final void addAllSessionVerbosity(
      Iterable<? extends SessionVerbosity> values) {
    // Elements are not null-checked up front, so a null element throws inside the loop after the
    // earlier elements have already been appended.
    ensureSessionVerbosityIsMutable();
    for (SessionVerbosity value : values) {
      sessionVerbosity_.addInt(value.getNumber());
    }
  }
  /**
   * <code>repeated SessionVerbosity session_verbosity = 2;</code>
   */
  public final void clearSessionVerbosity() {
    // Swaps in the immutable empty list instead of clearing in place, so the next add goes through
    // ensureSessionVerbosityIsMutable and copies again.
    sessionVerbosity_ = GeneratedMessageLite.emptyIntList();
  }

  // Static entry points through which the builder mutates its message.
  public static SessionInfo builderDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  /**
   * These entry points do no checks of their own; null handling is left to the private setters
   * they call.
   */
  public static void builderSetSessionId(SessionInfo message, String value) {
    message.setSessionId(value);
  }
  public static void builderClearSessionId(SessionInfo message) {
    message.clearSessionId();
  }
  public static void builderSetSessionIdBytes(SessionInfo message, com.google.protobuf.ByteString value) {
    message.setSessionIdBytes(value);
  }
  public static void builderSetSessionVerbosity(SessionInfo message, int index, SessionVerbosity value) {
    message.setSessionVerbosity(index, value);
  }
  public static void builderAddSessionVerbosity(SessionInfo message, SessionVerbosity value) {
    message.addSessionVerbosity(value);
  }
  /**
   * The raw Iterable is passed through unchecked, so an element that is not a SessionVerbosity
   * fails with ClassCastException inside the loop of addAllSessionVerbosity, after earlier
   * elements were appended.
   */
  @SuppressWarnings("unchecked")
  public static void builderAddAllSessionVerbosity(SessionInfo message, Iterable values) {
    message.addAllSessionVerbosity(values);
  }
  public static void builderClearSessionVerbosity(SessionInfo message) {
    message.clearSessionVerbosity();
  }

  public static SessionInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to the GeneratedMessageLite static for its
    // input kind. The in-memory forms declare InvalidProtocolBufferException and the stream forms
    // declare IOException.
    return GeneratedMessageLite.Xj(DEFAULT_INSTANCE, data);
  }
  public static SessionInfo parseFrom(
      com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.Yj(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SessionInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.fk(DEFAULT_INSTANCE, data);
  }
  public static SessionInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.gk(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SessionInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.Vj(DEFAULT_INSTANCE, input);
  }
  public static SessionInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.Wj(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SessionInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.bk(DEFAULT_INSTANCE, input);
  }
  public static SessionInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.ck(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SessionInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.Zj(DEFAULT_INSTANCE, input);
  }
  public static SessionInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.ak(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SessionInfo parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.dk(DEFAULT_INSTANCE, data);
  }
  public static SessionInfo parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.ek(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.Df();
  }
  public static Builder newBuilder(SessionInfo prototype) {
    // createBuilder starts the builder from the fields of prototype rather than from the default
    // instance.
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Info about a session
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SessionInfo, Builder> implements
      SessionInfoOrBuilder {
    // Construct using SessionInfo.newBuilder()
    public Builder() {
      // Hands DEFAULT_INSTANCE to the base builder as its starting message.
      super(builderDefaultInstance());
    }


    /**
     * <code>optional string session_id = 1;</code>
     */
    @Override
    public boolean hasSessionId() {
      // Reads go straight to a0 without calling Lj() first.
      return a0.hasSessionId();
    }
    /**
     * <code>optional string session_id = 1;</code>
     */
    @Override
    public String getSessionId() {
      return a0.getSessionId();
    }
    /**
     * <code>optional string session_id = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getSessionIdBytes() {
      return a0.getSessionIdBytes();
    }
    /**
     * <code>optional string session_id = 1;</code>
     * @param value The sessionId to set.
     * @return This builder for chaining.
     */
    public Builder setSessionId(
        String value) {
      // Every Builder mutator in this class keeps this order: Lj() first, then the matching static
      // entry point applied to a0, then return this for chaining.
      Lj();
      builderSetSessionId(a0, value);
      return this;
    }
    /**
     * <code>optional string session_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearSessionId() {
      Lj();
      builderClearSessionId(a0);
      return this;
    }
    /**
     * <code>optional string session_id = 1;</code>
     * @param value The bytes for sessionId to set.
     * @return This builder for chaining.
     */
    public Builder setSessionIdBytes(
        com.google.protobuf.ByteString value) {
      Lj();
      builderSetSessionIdBytes(a0, value);
      return this;
    }

    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    @Override
    public List<SessionVerbosity> getSessionVerbosityList() {
      return a0.getSessionVerbosityList();
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    @Override
    public int getSessionVerbosityCount() {
      return a0.getSessionVerbosityCount();
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    @Override
    public SessionVerbosity getSessionVerbosity(int index) {
      return a0.getSessionVerbosity(index);
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    public Builder setSessionVerbosity(
        int index, SessionVerbosity value) {
      Lj();
      builderSetSessionVerbosity(a0, index, value);
      return this;
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    public Builder addSessionVerbosity(SessionVerbosity value) {
      Lj();
      builderAddSessionVerbosity(a0, value);
      return this;
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    public Builder addAllSessionVerbosity(
        Iterable<? extends SessionVerbosity> values) {
      Lj();
      builderAddAllSessionVerbosity(a0, values);
      return this;
    }
    /**
     * <code>repeated SessionVerbosity session_verbosity = 2;</code>
     */
    public Builder clearSessionVerbosity() {
      Lj();
      builderClearSessionVerbosity(a0);
      return this;
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SessionInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The strings name this class's private fields in field order, followed by the
          // SessionVerbosity verifier. The runtime locates the fields by these names, so renaming
          // a field means updating its string here.
          Object[] objects = new Object[] {
            "bitField0_",
            "sessionId_",
            "sessionVerbosity_",
            SessionVerbosity.internalGetVerifier(),
          };
          String info =
              "";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER: the unsynchronized read skips the lock
        // once a parser exists, and the re-read inside the lock stops two threads from each
        // creating one.
        Parser<SessionInfo> parser = PARSER;
        if (parser == null) {
          synchronized (SessionInfo.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<
                          SessionInfo>(
                              DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Returns 1 for every instance, so no field is checked for initialization; the matching
      // setter below stores nothing.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any MethodToInvoke not handled by a case above ends here.
    throw new UnsupportedOperationException();
  }


  private static final SessionInfo DEFAULT_INSTANCE;
  static {
    // The default instance is created and registered with GeneratedMessageLite during class
    // initialization, before any parseFrom, newBuilder or parser() call can use it.
    SessionInfo defaultInstance = new SessionInfo();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      SessionInfo.class, defaultInstance);
  }

  public static SessionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<SessionInfo> PARSER;

  /**
   * Returns the parser for this type.
   *
   * @return The parser for this type
   */
  public static Parser<SessionInfo> parser() {
    // getParserForType reaches the GET_PARSER branch of dynamicMethod, so this shares the single
    // lazily created PARSER.
    return DEFAULT_INSTANCE.getParserForType();
  }


}
