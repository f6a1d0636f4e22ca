package app.match;

import java.io.IOException;

/**
 * Lite protobuf message with the string fields name, http_header and url_query_parameter.
 */
public final class ValueSource extends
        com.google.protobuf.GeneratedMessageLite<
                ValueSource, ValueSource.Builder> implements
        ValueSourceOrBuilder {
    public ValueSource() {
        name_ = "";
        httpHeader_ = "";
        urlQueryParameter_ = "";
    }

    public static final int NAME_FIELD_NUMBER = 1;
    private String name_;

    /**
     * <code>string name = 1;</code>
     * @return The name.
     */
    @Override
    public String getName() {
        return name_;
    }

    /**
     * <code>string name = 1;</code>
     * @return The bytes for name.
     */
    @Override
    public com.google.protobuf.ByteString
    getNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 1;</code>
     * @param value The name to set.
     */
    private void setName(
            String value) {
        value.getClass();
        name_ = value;
    }
    /**
     * <code>string name = 1;</code>
     */
    private void clearName() {
        name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 1;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static final int HTTP_HEADER_FIELD_NUMBER = 2;
    private String httpHeader_;
    /**
     * <code>string http_header = 2;</code>
     * @return The httpHeader.
     */
    @Override
    public String getHttpHeader() {
        return httpHeader_;
    }
    /**
     * <code>string http_header = 2;</code>
     * @return The bytes for httpHeader.
     */
    @Override
    public com.google.protobuf.ByteString
    getHttpHeaderBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(httpHeader_);
    }
    /**
     * <code>string http_header = 2;</code>
     * @param value The httpHeader to set.
     */
    public final void setHttpHeader(
            String value) {
        value.getClass();
        httpHeader_ = value;
    }
    /**
     * <code>string http_header = 2;</code>
     */
    public final void clearHttpHeader() {
        httpHeader_ = getDefaultInstance().getHttpHeader();
    }
    /**
     * <code>string http_header = 2;</code>
     * @param value The bytes for httpHeader to set.
     */
    public final void setHttpHeaderBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        httpHeader_ = value.toStringUtf8();
    }

    public static final int URL_QUERY_PARAMETER_FIELD_NUMBER = 3;
    private String urlQueryParameter_;
    /**
     * <code>string url_query_parameter = 3;</code>
     * @return The urlQueryParameter.
     */
    @Override
    public String getUrlQueryParameter() {
        return urlQueryParameter_;
    }
    /**
     * <code>string url_query_parameter = 3;</code>
     * @return The bytes for urlQueryParameter.
     */
    @Override
    public com.google.protobuf.ByteString
    getUrlQueryParameterBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(urlQueryParameter_);
    }
    /**
     * <code>string url_query_parameter = 3;</code>
     * @param value The urlQueryParameter to set.
     */
    public final void setUrlQueryParameter(
            String value) {
        value.getClass();
        urlQueryParameter_ = value;
    }
    /**
     * <code>string url_query_parameter = 3;</code>
     */
    public final void clearUrlQueryParameter() {
        urlQueryParameter_ = getDefaultInstance().getUrlQueryParameter();
    }
    /**
     * <code>string url_query_parameter = 3;</code>
     * @param value The bytes for urlQueryParameter to set.
     */
    public final void setUrlQueryParameterBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        urlQueryParameter_ = value.toStringUtf8();
    }

    public static ValueSource parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.Xj(DEFAULT_INSTANCE, data);
    }
    public static ValueSource parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.Yj(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ValueSource parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.fk(DEFAULT_INSTANCE, data);
    }
    public static ValueSource parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.gk(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ValueSource parseFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.Vj(DEFAULT_INSTANCE, input);
    }
    public static ValueSource parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.Wj(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ValueSource parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.bk(DEFAULT_INSTANCE, input);
    }
    public static ValueSource parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.ck(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ValueSource parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.Zj(DEFAULT_INSTANCE, input);
    }
    public static ValueSource parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.ak(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ValueSource parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.dk(DEFAULT_INSTANCE, data);
    }
    public static ValueSource parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.ek(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.Df();
    }
    public static Builder newBuilder(ValueSource prototype) {
        return DEFAULT_INSTANCE.If(prototype);
    }

    /**
     * Builder for {@link ValueSource}.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ValueSource, Builder> implements
            ValueSourceOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string name = 1;</code>
         * @return The name.
         */
        @Override
        public String getName() {
            return a0.getName();
        }
        /**
         * <code>string name = 1;</code>
         * @return The bytes for name.
         */
        @Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            return a0.getNameBytes();
        }
        /**
         * <code>string name = 1;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
                String value) {
            Lj();
            a0.setName(value);
            return this;
        }
        /**
         * <code>string name = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
            Lj();
            a0.clearName();
            return this;
        }
        /**
         * <code>string name = 1;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
                com.google.protobuf.ByteString value) {
            Lj();
            a0.setNameBytes(value);
            return this;
        }

        /**
         * <code>string http_header = 2;</code>
         * @return The httpHeader.
         */
        @Override
        public String getHttpHeader() {
            return a0.getHttpHeader();
        }
        /**
         * <code>string http_header = 2;</code>
         * @return The bytes for httpHeader.
         */
        @Override
        public com.google.protobuf.ByteString
        getHttpHeaderBytes() {
            return a0.getHttpHeaderBytes();
        }
        /**
         * <code>string http_header = 2;</code>
         * @param value The httpHeader to set.
         * @return This builder for chaining.
         */
        public Builder setHttpHeader(
                String value) {
            Lj();
            a0.setHttpHeader(value);
            return this;
        }
        /**
         * <code>string http_header = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearHttpHeader() {
            Lj();
            a0.clearHttpHeader();
            return this;
        }
        /**
         * <code>string http_header = 2;</code>
         * @param value The bytes for httpHeader to set.
         * @return This builder for chaining.
         */
        public Builder setHttpHeaderBytes(
                com.google.protobuf.ByteString value) {
            Lj();
            a0.setHttpHeaderBytes(value);
            return this;
        }

        /**
         * <code>string url_query_parameter = 3;</code>
         * @return The urlQueryParameter.
         */
        @Override
        public String getUrlQueryParameter() {
            return a0.getUrlQueryParameter();
        }
        /**
         * <code>string url_query_parameter = 3;</code>
         * @return The bytes for urlQueryParameter.
         */
        @Override
        public com.google.protobuf.ByteString
        getUrlQueryParameterBytes() {
            return a0.getUrlQueryParameterBytes();
        }
        /**
         * <code>string url_query_parameter = 3;</code>
         * @param value The urlQueryParameter to set.
         * @return This builder for chaining.
         */
        public Builder setUrlQueryParameter(
                String value) {
            Lj();
            a0.setUrlQueryParameter(value);
            return this;
        }
        /**
         * <code>string url_query_parameter = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearUrlQueryParameter() {
            Lj();
            a0.clearUrlQueryParameter();
            return this;
        }
        /**
         * <code>string url_query_parameter = 3;</code>
         * @param value The bytes for urlQueryParameter to set.
         * @return This builder for chaining.
         */
        public Builder setUrlQueryParameterBytes(
                com.google.protobuf.ByteString value) {
            Lj();
            a0.setUrlQueryParameterBytes(value);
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
                return new ValueSource();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "name_",
                        "httpHeader_",
                        "urlQueryParameter_",
                };
                String info =
                        ""
                        ;
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<ValueSource> parser = PARSER;
                if (parser == null) {
                    synchronized (ValueSource.class) {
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


    private static final ValueSource DEFAULT_INSTANCE;
    static {
        ValueSource defaultInstance = new ValueSource();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ValueSource.class, defaultInstance);
    }

    public static ValueSource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ValueSource> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile com.google.protobuf.Parser<ValueSource> PARSER;
}
