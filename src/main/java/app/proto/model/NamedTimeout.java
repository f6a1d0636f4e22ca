/*
 * A Protocol Buffers lite message with a string name as field 1 and an i0_2 timeout as field 2,
 * plus its builder. Builder mutators call Lj() and then forward to static helpers on NamedTimeout,
 * which call the instance mutators; builder getters read through a0. The timeout has explicit
 * presence, tracked in the lowest bit of bitField0_, while the name has no presence flag. Parsing,
 * newBuilder and the shared parser all start from DEFAULT_INSTANCE, which is set up in the static
 * initializer.
 */
package app.proto.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.i0_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NamedTimeout extends GeneratedMessageLite<NamedTimeout, NamedTimeout.NamedTimeoutBuilder> implements NamedTimeoutOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int TIMEOUT_FIELD_NUMBER = 2;
    /**
     * Shared instance created once at class load. clearName reads its name, so changing it would
     * change what clearName resets to.
     */
    private static final NamedTimeout DEFAULT_INSTANCE;
    /**
     * volatile so the double-checked locking in GET_PARSER publishes a fully built parser to other
     * threads; it stays null until the first GET_PARSER request.
     */
    private static volatile Parser<NamedTimeout> PARSER;
    /**
     * Only the bit of value 1 is used; it marks that timeout_ was set or merged.
     */
    private int bitField0_;
    private String name_ = "";
    /**
     * Null when unset; getTimeout substitutes i0_2.xk(), so readers never see null.
     */
    private i0_2 timeout_;

    /**
     * Each mutator calls Lj() first and only then changes a0 through the static helpers, and
     * returns this for chaining.
     */
    public static final class NamedTimeoutBuilder extends GeneratedMessageLite.Builder<NamedTimeout, NamedTimeoutBuilder> implements NamedTimeoutOrBuilder {
        public NamedTimeoutBuilder() {
            super(NamedTimeout.defaultInstanceForBuilder());
        }

        @Override // app.proto.model.NamedTimeoutOrBuilder
        public String getName() {
            return this.a0.getName();
        }

        @Override // app.proto.model.NamedTimeoutOrBuilder
        public ByteString getNameBytes() {
            return this.a0.getNameBytes();
        }

        @Override // app.proto.model.NamedTimeoutOrBuilder
        public i0_2 getTimeout() {
            return this.a0.getTimeout();
        }

        @Override // app.proto.model.NamedTimeoutOrBuilder
        public boolean hasTimeout() {
            return this.a0.hasTimeout();
        }

        public NamedTimeoutBuilder clearName() {
            Lj();
            NamedTimeout.clearName(this.a0);
            return this;
        }

        public NamedTimeoutBuilder clearTimeout() {
            Lj();
            NamedTimeout.clearTimeout(this.a0);
            return this;
        }

        public NamedTimeoutBuilder mergeTimeout(i0_2 value) {
            Lj();
            NamedTimeout.mergeTimeout(this.a0, value);
            return this;
        }

        public NamedTimeoutBuilder setName(String value) {
            Lj();
            NamedTimeout.setName(this.a0, value);
            return this;
        }

        public NamedTimeoutBuilder setNameBytes(ByteString value) {
            Lj();
            NamedTimeout.setNameBytes(this.a0, value);
            return this;
        }

        public NamedTimeoutBuilder setTimeout(i0_2 value) {
            Lj();
            NamedTimeout.setTimeout(this.a0, value);
            return this;
        }

        public NamedTimeoutBuilder setTimeout(i0_2.b_2 builderForValue) {
            Lj();
            NamedTimeout.setTimeout(this.a0, builderForValue.build());
            return this;
        }
    }

    static {
        // Creates the single default instance and registers it with GeneratedMessageLite for this
        // class before any parse or builder call can use it.
        NamedTimeout namedTimeout = new NamedTimeout();
        DEFAULT_INSTANCE = namedTimeout;
        GeneratedMessageLite.registerDefaultInstance(NamedTimeout.class, namedTimeout);
    }

    public static NamedTimeout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NamedTimeout defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static NamedTimeoutBuilder newBuilder() {
        return (NamedTimeoutBuilder) DEFAULT_INSTANCE.Df();
    }

    public static NamedTimeoutBuilder newBuilderFrom(NamedTimeout message) {
        return (NamedTimeoutBuilder) DEFAULT_INSTANCE.If(message);
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE and the input to a GeneratedMessageLite helper.
     * Overloads over in-memory data (byte[], ByteBuffer, ByteString) declare only
     * InvalidProtocolBufferException, while stream-based ones declare IOException.
     */
    public static NamedTimeout parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.bk(DEFAULT_INSTANCE, input);
    }

    public static NamedTimeout parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.Vj(DEFAULT_INSTANCE, input);
    }

    public static NamedTimeout parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.fk(DEFAULT_INSTANCE, data);
    }

    public static NamedTimeout parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.Wj(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NamedTimeout parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.ck(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NamedTimeout parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.dk(DEFAULT_INSTANCE, data);
    }

    public static NamedTimeout parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.Zj(DEFAULT_INSTANCE, input);
    }

    public static NamedTimeout parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.Xj(DEFAULT_INSTANCE, data);
    }

    public static NamedTimeout parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.gk(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NamedTimeout parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.ek(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NamedTimeout parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.Yj(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NamedTimeout parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.ak(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<NamedTimeout> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Static forwarders through which the builder reaches the instance mutators, three of which
     * are private.
     */
    public static void clearName(NamedTimeout namedTimeout) {
        namedTimeout.clearName();
    }

    public static void clearTimeout(NamedTimeout namedTimeout) {
        namedTimeout.clearTimeout();
    }

    public static void mergeTimeout(NamedTimeout namedTimeout, i0_2 value) {
        namedTimeout.mergeTimeout(value);
    }

    public static void setName(NamedTimeout namedTimeout, String str) {
        namedTimeout.setName(str);
    }

    public static void setNameBytes(NamedTimeout namedTimeout, ByteString value) {
        namedTimeout.setNameBytes(value);
    }

    public static void setTimeout(NamedTimeout namedTimeout, i0_2 value) {
        namedTimeout.setTimeout(value);
    }

    /**
     * The name has no presence bit, so bitField0_ stays unchanged and a cleared name cannot be
     * told apart from one never set.
     */
    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    /**
     * Drops the timeout and clears its presence bit. Since -2 has every bit set except the lowest,
     * bitField0_ 1 becomes 0 while any other bits survive.
     */
    public final void clearTimeout() {
        this.timeout_ = null;
        this.bitField0_ &= -2;
    }

    /**
     * Like the other non-builder setters, value.getClass() throws NullPointerException on null
     * before any state changes.
     */
    public final void mergeTimeout(i0_2 value) {
        value.getClass();
        i0_2 currentTimeout = this.timeout_;
        // A timeout that is unset, or is the very object i0_2.xk() returns, is replaced outright
        // by value; the check compares identity, not equality.
        if (currentTimeout == null || currentTimeout == i0_2.xk()) {
            this.timeout_ = value;
        } else {
            this.timeout_ = i0_2.zk(this.timeout_).Qj(value).buildPartial();
        }
        // Both branches set the presence bit, so hasTimeout is true after any merge; for example,
        // bitField0_ 0 becomes 1.
        this.bitField0_ |= 1;
    }

    private void setName(String value) {
        value.getClass();
        this.name_ = value;
    }

    /**
     * Rejects bytes that are not valid UTF-8 before decoding them, so name_ always holds a decoded
     * String.
     */
    private void setNameBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
    }

    /**
     * Unlike mergeTimeout, replaces any existing timeout wholesale and sets the presence bit.
     */
    public final void setTimeout(i0_2 value) {
        value.getClass();
        this.timeout_ = value;
        this.bitField0_ |= 1;
    }

    @Override // app.proto.model.NamedTimeoutOrBuilder
    public String getName() {
        return this.name_;
    }

    @Override // app.proto.model.NamedTimeoutOrBuilder
    public ByteString getNameBytes() {
        // Encodes name_ as UTF-8 into a new ByteString on every call rather than caching it.
        return ByteString.copyFromUtf8(this.name_);
    }

    @Override // app.proto.model.NamedTimeoutOrBuilder
    public i0_2 getTimeout() {
        i0_2 currentTimeout = this.timeout_;
        // An unset timeout reads as i0_2.xk(); use hasTimeout to tell an unset timeout from one
        // equal to that value.
        return currentTimeout == null ? i0_2.xk() : currentTimeout;
    }

    @Override // app.proto.model.NamedTimeoutOrBuilder
    public boolean hasTimeout() {
        // True after setTimeout or mergeTimeout, false on a fresh instance or after clearTimeout;
        // for example, bitField0_ 1 gives 1 & 1 = 1.
        return (this.bitField0_ & 1) != 0;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NamedTimeout();
            case NEW_BUILDER:
                return new NamedTimeoutBuilder();
            case BUILD_MESSAGE_INFO:
                // Field names appear as strings in the order bitField0_, name_, timeout_ and are
                // matched to this class's fields, so renaming or reordering a field requires
                // updating this array.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "name_", "timeout_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the shared parser with double-checked locking
                Parser<NamedTimeout> parser = PARSER;
                if (parser == null) {
                    synchronized (NamedTimeout.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized without checking anything, so there is
                // no memoized state and SET_MEMOIZED_IS_INITIALIZED does nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
