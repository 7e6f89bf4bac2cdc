// Stand-in for zygame.modules.BannerAd, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.modules;

import zygame.listeners.AdListener;

/**
 * Banner module the host loads from a channel plug-in.
 */
public abstract class BannerAd {

    /** Called once by the host with the listener that receives the ad events. */
    public abstract void onInit(AdListener listener);

    /** Asks the plug-in to load an ad. */
    public abstract void onLoad();

    /** Whether an ad is ready to show. */
    public abstract Boolean isLoaded();

    /** Shows the banner. */
    public abstract void onShow();

    /** Closes the banner on the host's request. */
    public abstract void onClose();
}
