// Stand-in for zygame.utils.Utils, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.utils;

import android.content.Context;

/**
 * Host values the plug-ins read: the game's context (the Activity) and its orientation.
 */
public class Utils {

    private static volatile Context context;
    private static volatile Boolean isLandScape = Boolean.FALSE;

    private Utils() {
    }

    /** Returns the game's context, or null when the host has set none. */
    public static Context getContext() {
        return context;
    }

    /** Host side: sets the game's context. */
    public static void setContext(Context value) {
        context = value;
    }

    /** Whether the game runs in landscape. False unless the host sets it; the host may set null. */
    public static Boolean getIsLandScape() {
        return isLandScape;
    }

    /** Host side: sets the orientation. */
    public static void setIsLandScape(Boolean value) {
        isLandScape = value;
    }
}
