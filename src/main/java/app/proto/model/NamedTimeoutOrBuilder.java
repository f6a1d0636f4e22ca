/*
 * Read-side contract for NamedTimeout and its builder: the name as String or ByteString, and the
 * timeout with a presence check.
 */
package app.proto.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.i0_2;

public interface NamedTimeoutOrBuilder extends MessageLiteOrBuilder {
    String getName();

    ByteString getNameBytes();

    i0_2 getTimeout();

    boolean hasTimeout();
}
