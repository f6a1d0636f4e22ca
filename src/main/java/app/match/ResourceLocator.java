package app.match;

import java.io.IOException;

/**
 * Lite protobuf message with the string fields kind and path.
 */
public final class ResourceLocator extends
    com.google.protobuf.GeneratedMessageLite<
            ResourceLocator, ResourceLocator.Builder> implements
    ResourceLocatorOrBuilder {
  public ResourceLocator() {
    kind_ = "";
    path_ = "";
  }

  public static final int KIND_FIELD_NUMBER = 1;
  private String kind_;
  /**
   * <code>string kind = 1;</code>
   * @return The kind.
   */
  @Override
  public String getKind() {
    return kind_;
  }
  /**
   * <code>string kind = 1;</code>
   * @return The bytes for kind.
   */
  @Override
  public com.google.protobuf.ByteString
      getKindBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(kind_);
  }
  /**
   * <code>string kind = 1;</code>
   * @param value The kind to set.
   */
  public final void setKind(
      String value) {
    value.getClass();
    kind_ = value;
  }
  /**
   * <code>string kind = 1;</code>
   */
  public final void clearKind() {
    kind_ = getDefaultInstance().getKind();
  }
  /**
   * <code>string kind = 1;</code>
   * @param value The bytes for kind to set.
   */
  public final void setKindBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    kind_ = value.toStringUtf8();
  }

  public static final int PATH_FIELD_NUMBER = 2;
  private String path_;
  /**
   * <code>string path = 2;</code>
   * @return The path.
   */
  @Override
  public String getPath() {
    return path_;
  }
  /**
   * <code>string path = 2;</code>
   * @return The bytes for path.
   */
  @Override
  public com.google.protobuf.ByteString
      getPathBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(path_);
  }
  /**
   * <code>string path = 2;</code>
   * @param value The path to set.
   */
  public final void setPath(
      String value) {
    value.getClass();
    path_ = value;
  }
  /**
   * <code>string path = 2;</code>
   */
  public final void clearPath() {
    path_ = getDefaultInstance().getPath();
  }
  /**
   * <code>string path = 2;</code>
   * @param value The bytes for path to set.
   */
  public final void setPathBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    path_ = value.toStringUtf8();
  }

  public static ResourceLocator parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.Xj(DEFAULT_INSTANCE, data);
  }
  public static ResourceLocator parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.Yj(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResourceLocator parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.fk(DEFAULT_INSTANCE, data);
  }
  public static ResourceLocator parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.gk(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ResourceLocator parseFrom(java.io.InputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.Vj(DEFAULT_INSTANCE, input);
  }
  public static ResourceLocator parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.Wj(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResourceLocator parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.bk(DEFAULT_INSTANCE, input);
  }
  public static ResourceLocator parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.ck(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResourceLocator parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.Zj(DEFAULT_INSTANCE, input);
  }
  public static ResourceLocator parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.ak(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ResourceLocator parseFrom(java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.dk(DEFAULT_INSTANCE, data);
  }
  public static ResourceLocator parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.ek(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.Df();
  }
  public static Builder newBuilder(ResourceLocator prototype) {
    return DEFAULT_INSTANCE.If(prototype);
  }

  /**
   * Builder for {@link ResourceLocator}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
              ResourceLocator, Builder> implements
      ResourceLocatorOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string kind = 1;</code>
     * @return The kind.
     */
    @Override
    public String getKind() {
      return a0.getKind();
    }
    /**
     * <code>string kind = 1;</code>
     * @return The bytes for kind.
     */
    @Override
    public com.google.protobuf.ByteString
        getKindBytes() {
      return a0.getKindBytes();
    }
    /**
     * <code>string kind = 1;</code>
     * @param value The kind to set.
     * @return This builder for chaining.
     */
    public Builder setKind(
        String value) {
      Lj();
      a0.setKind(value);
      return this;
    }
    /**
     * <code>string kind = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearKind() {
      Lj();
      a0.clearKind();
      return this;
    }
    /**
     * <code>string kind = 1;</code>
     * @param value The bytes for kind to set.
     * @return This builder for chaining.
     */
    public Builder setKindBytes(
        com.google.protobuf.ByteString value) {
      Lj();
      a0.setKindBytes(value);
      return this;
    }

    /**
     * <code>string path = 2;</code>
     * @return The path.
     */
    @Override
    public String getPath() {
      return a0.getPath();
    }
    /**
     * <code>string path = 2;</code>
     * @return The bytes for path.
     */
    @Override
    public com.google.protobuf.ByteString
        getPathBytes() {
      return a0.getPathBytes();
    }
    /**
     * <code>string path = 2;</code>
     * @param value The path to set.
     * @return This builder for chaining.
     */
    public Builder setPath(
        String value) {
      Lj();
      a0.setPath(value);
      return this;
    }
    /**
     * <code>string path = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearPath() {
      Lj();
      a0.clearPath();
      return this;
    }
    /**
     * <code>string path = 2;</code>
     * @param value The bytes for path to set.
     * @return This builder for chaining.
     */
    public Builder setPathBytes(
        com.google.protobuf.ByteString value) {
      Lj();
      a0.setPathBytes(value);
      return this;
    }
  }
  @SuppressWarnings({"unchecked", "fallthrough"})
  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ResourceLocator();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "kind_",
            "path_",
          };
          String info =
              "" ;
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ResourceLocator> parser = PARSER;
        if (parser == null) {
          synchronized (ResourceLocator.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final ResourceLocator DEFAULT_INSTANCE;
  static {
    ResourceLocator defaultInstance = new ResourceLocator();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ResourceLocator.class, defaultInstance);
  }

  public static ResourceLocator getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<ResourceLocator> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private static volatile com.google.protobuf.Parser<ResourceLocator> PARSER;
}
