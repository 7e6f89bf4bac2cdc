// Stand-in for zygame.handler.PayHandler, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.handler;

import java.util.HashMap;
import java.util.Map;

import zygame.data.ProductData;

/**
 * Holds the host's products, by pay-code index.
 */
public class PayHandler {

    private static final PayHandler INSTANCE = new PayHandler();

    /** The products by pay-code index. */
    public final PayCodes payCodes = new PayCodes();

    private PayHandler() {
    }

    public static PayHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Products by index. put is for the host side.
     */
    public static class PayCodes {

        private final Map<Integer, ProductData> products = new HashMap<Integer, ProductData>();

        /** Returns the product at the index, or null for an unknown index. */
        public synchronized ProductData getProductData(int index) {
            return products.get(index);
        }

        /** Host side: adds or replaces the product at the index. */
        public synchronized void put(int index, ProductData product) {
            products.put(index, product);
        }
    }
}
