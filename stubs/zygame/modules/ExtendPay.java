// Stand-in for zygame.modules.ExtendPay, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.modules;

import zygame.listeners.PayListener;

/**
 * Payment module the host loads from a channel plug-in.
 */
public abstract class ExtendPay {

    /** Called once by the host with its pay listener. */
    public abstract void onInit(PayListener listener);

    /** Starts the channel login. */
    public abstract Boolean onLogin();

    /** Starts a purchase of the product at the given pay-code index. */
    public abstract void pay(int index);
}
