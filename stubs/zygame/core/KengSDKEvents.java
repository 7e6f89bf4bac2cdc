// Stand-in for zygame.core.KengSDKEvents, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.core;

import zygame.listeners.PayListener;

/**
 * Host event hub; the plug-ins report payment results to its pay listener.
 */
public class KengSDKEvents {

    private static volatile PayListener payListener;

    private KengSDKEvents() {
    }

    /** Returns the host's pay listener, or null when the host has set none. */
    public static PayListener _getPayListener() {
        return payListener;
    }

    /** Host side: sets the pay listener. */
    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }
}
