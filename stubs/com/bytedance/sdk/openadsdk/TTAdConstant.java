// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

/**
 * Constants shared by requests and ads.
 */
public final class TTAdConstant {

    /** Video orientations for AdSlot.Builder.setOrientation. */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    /** What a click on an ad does. Every stand-in ad answers INTERACTION_TYPE_BROWSER. */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** Where in the game a video ad is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }

    private TTAdConstant() {
    }
}
