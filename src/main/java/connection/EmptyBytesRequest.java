/*
 * Request payload whose getBytes returns an encoded empty string, not the constructor's bytes.
 */
package connection;

public final class EmptyBytesRequest extends BytesPayload{
    public EmptyBytesRequest(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        return StringCodec.encode("");
    }
}
