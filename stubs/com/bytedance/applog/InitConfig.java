// Stand-in for com.bytedance.applog.InitConfig, part of the jrtt analytics service,
// which can't be had here; written from its callers in this project.

package com.bytedance.applog;

/**
 * Start-up settings for AppLog.
 */
public class InitConfig {

    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay;

    /** The app id and the channel name. */
    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    /** Which report server to use. */
    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    /** Turns play-time reporting on or off. */
    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "InitConfig{aid=" + aid + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", enablePlay=" + enablePlay + "}";
    }
}
