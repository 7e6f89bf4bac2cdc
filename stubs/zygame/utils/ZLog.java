// Stand-in for zygame.utils.ZLog, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.utils;

import android.util.Log;

/**
 * Host log. Each line goes to System.out and then to android.util.Log with the tag "ZLog".
 */
public class ZLog {

    private static final String TAG = "ZLog";

    private ZLog() {
    }

    public static void log(String msg) {
        String text = String.valueOf(msg);
        System.out.println(TAG + ": " + text);
        Log.i(TAG, text);
    }

    public static void error(String msg) {
        String text = String.valueOf(msg);
        System.out.println(TAG + " ERROR: " + text);
        Log.e(TAG, text);
    }
}
