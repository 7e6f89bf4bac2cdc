// Stand-in for zygame.handler.PayOrderIDHandler, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.handler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the merchant order ids for payments.
 */
public class PayOrderIDHandler {

    private static final AtomicLong COUNTER = new AtomicLong();

    private PayOrderIDHandler() {
    }

    /** Returns a new order id, different on every call. */
    public static String getOrderID() {
        return System.currentTimeMillis() + "" + COUNTER.incrementAndGet();
    }
}
