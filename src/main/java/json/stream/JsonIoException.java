package json.stream;

import java.io.IOException;

/** {@link IOException}을 확장한 예외입니다. */
public final class JsonIoException extends IOException {
    /**
     * Fixed serial version, kept stable across compatible serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 메시지로 생성합니다.
     * @param message 예외 메시지
     */
    public JsonIoException(String message) {
        super(message);
    }

    /**
     * 메시지 및 원인 예외로 생성합니다.
     * @param message 예외 메시지
     * @param cause 원인 예외
     */
    public JsonIoException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 원인 예외로 생성합니다.
     * @param cause 원인 예외
     */
    public JsonIoException(Throwable cause) {
        // The message becomes cause.toString() when cause is non-null, otherwise null.
        super(cause);
    }
}
