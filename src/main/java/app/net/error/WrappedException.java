package app.net.error;

import wb0.m_2;

public final class WrappedException extends Exception {

    public WrappedException(@m_2 Throwable t) {
        super(t);
    }
}
