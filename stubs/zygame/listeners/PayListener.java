// Stand-in for zygame.listeners.PayListener, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.listeners;

/**
 * Host listener for payment results.
 */
public interface PayListener {

    /** Reports the result of the purchase of the product at the given pay-code index. */
    void onPostPay(boolean isSuccess, int index);
}
