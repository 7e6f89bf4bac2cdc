// Stand-in for zygame.listeners.CommonCallListener, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.listeners;

/**
 * Host callback handed to ApplicationInit.onInit. The plug-ins here call nothing on it.
 */
public interface CommonCallListener {
}
