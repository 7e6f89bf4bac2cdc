// Stand-in for zygame.interfaces.ActivityLifeCycle, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.interfaces;

import android.content.Intent;

/**
 * Activity callbacks the host forwards to a plug-in module that implements this interface.
 */
public interface ActivityLifeCycle {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    /** Returns true when the plug-in handled the exit itself. */
    Boolean onExit();

    void onNewIntent(Intent intent);

    /** Returns true when the plug-in opened its own "more games" page. */
    Boolean onOpenMoreGame();

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
