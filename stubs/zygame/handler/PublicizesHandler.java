// Stand-in for zygame.handler.PublicizesHandler, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.handler;

import java.util.HashMap;
import java.util.Map;

import zygame.config.PublicizesPlatformConfig;

/**
 * Holds the host's ad platform configs, by platform name.
 */
public class PublicizesHandler {

    private static final PublicizesHandler INSTANCE = new PublicizesHandler();

    /** The configs by platform name. */
    public final Plans plans = new Plans();

    private PublicizesHandler() {
    }

    public static PublicizesHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Named configs. put is for the host side.
     */
    public static class Plans {

        private final Map<String, PublicizesPlatformConfig> configs =
                new HashMap<String, PublicizesPlatformConfig>();

        /** Returns the config of the named platform, or null when there is none. */
        public synchronized PublicizesPlatformConfig getPubliceizesPlatformConfig(String name) {
            return configs.get(name);
        }

        /** Host side: adds or replaces the config of the named platform. */
        public synchronized void put(String name, PublicizesPlatformConfig config) {
            configs.put(name, config);
        }
    }
}
