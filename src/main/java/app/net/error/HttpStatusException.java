package app.net.error;

import wb0.m_2;

public final class HttpStatusException extends Exception {
    private final int httpCode;

    public final int getHttpCode() {
        return this.httpCode;
    }

    public HttpStatusException(@m_2 String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }
}
