package app.match;

public interface ValueSourceOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string name = 1;</code>
     * @return The name.
     */
    String getName();
    /**
     * <code>string name = 1;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
    getNameBytes();

    /**
     * <code>string http_header = 2;</code>
     * @return The httpHeader.
     */
    String getHttpHeader();
    /**
     * <code>string http_header = 2;</code>
     * @return The bytes for httpHeader.
     */
    com.google.protobuf.ByteString
    getHttpHeaderBytes();

    /**
     * <code>string url_query_parameter = 3;</code>
     * @return The urlQueryParameter.
     */
    String getUrlQueryParameter();
    /**
     * <code>string url_query_parameter = 3;</code>
     * @return The bytes for urlQueryParameter.
     */
    com.google.protobuf.ByteString
    getUrlQueryParameterBytes();
}
