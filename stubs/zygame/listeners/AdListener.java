// Stand-in for zygame.listeners.AdListener, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.listeners;

/**
 * Host listener for banner, interstitial and native ad events.
 */
public interface AdListener {

    void onError(int code, String message);

    void onClick();

    void onShow();

    void onClose();

    /** The plug-in was asked for ad data (the spelling is the host's). */
    void onDataResuest();
}
