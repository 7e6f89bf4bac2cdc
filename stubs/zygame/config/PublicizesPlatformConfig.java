// Stand-in for zygame.config.PublicizesPlatformConfig, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad placement parameters of one ad platform, as the host reads them from its back end.
 */
public class PublicizesPlatformConfig {

    private final Map<String, String> values = new HashMap<String, String>();

    /** Host side: builds the config from the given key/value pairs (copied). */
    public PublicizesPlatformConfig(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    /** Returns the value for the key, or null when there is none. */
    public String getValue(String key) {
        return values.get(key);
    }
}
