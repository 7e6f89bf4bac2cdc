// Stand-in for zygame.modules.ApplicationInit, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.modules;

import zygame.listeners.CommonCallListener;

/**
 * Plug-in hook the host calls while its Application is being created.
 */
public abstract class ApplicationInit {

    /** Called once by the host from Application.onCreate. */
    public abstract void onInit(CommonCallListener listener);
}
