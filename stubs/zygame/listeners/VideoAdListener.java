// Stand-in for zygame.listeners.VideoAdListener, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.listeners;

/**
 * Host listener for rewarded video events.
 */
public interface VideoAdListener {

    void onError(int code, String message);

    void onShow();

    /** The user earned the reward. */
    void onReward();

    /** The video was left without a reward. */
    void onChannel();

    /** The plug-in was asked for ad data (the spelling is the host's). */
    void onDataResuest();
}
