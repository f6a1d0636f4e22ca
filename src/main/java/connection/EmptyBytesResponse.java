/*
 * Response payload whose getBytes returns an encoded empty string, not the constructor's bytes.
 */
package connection;

public final class EmptyBytesResponse extends BytesPayload{
    public EmptyBytesResponse(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        return StringCodec.encode("");
    }
}
