package com.navercorp.nni;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transaction ids of the requests sent to the push servers; an answer carries its request's id.
 */
public class NNIProtocol {
    private static final AtomicInteger transId = new AtomicInteger();

    public static int getTransId() {
        return transId.incrementAndGet() & 0x7FFFFFFF;
    }
}
