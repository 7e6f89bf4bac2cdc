// Stand-in for zygame.modules.InterstitialAd, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.modules;

import zygame.listeners.AdListener;

/**
 * Interstitial module the host loads from a channel plug-in.
 */
public abstract class InterstitialAd {

    /** Called once by the host with the listener that receives the ad events. */
    public abstract void onInit(AdListener listener);

    /** Asks the plug-in to load an ad. */
    public abstract void onLoad();

    /** Whether an ad is ready to show. */
    public abstract Boolean isLoaded();

    /** Shows the ad. */
    public abstract void onShow();
}
