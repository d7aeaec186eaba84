/*
 * Holds player configuration flags and an optional PlayerBase, built through OptionsBuilder. The
 * builder changes a private instance, and build returns a copy of it.
 */
package com.galterex.pro.config;

public class PlayerOptions {

    public PlayerBase player = null;
    public boolean looping;

    public boolean lowLatency;
    public boolean keepScreenOn;
    public boolean paused;
    public boolean live;
    public boolean autoStart = true;
    public boolean muted;
    public boolean enableCache;
    public boolean debug;
    public boolean useSurfaceView;
    public boolean releasePreviousPlayer;
    public boolean enableSaveProgress;

    /**
     * Both constructors are private, so instances come only from OptionsBuilder.
     */
    private PlayerOptions() {
    }

    /**
     * Copies lowLatency, muted, enableCache, looping, paused, live, player, keepScreenOn and
     * autoStart. debug, useSurfaceView, releasePreviousPlayer and enableSaveProgress keep their
     * defaults of false.
     */
    private PlayerOptions(PlayerOptions source) {
        this.lowLatency = source.lowLatency;
        this.muted = source.muted;
        this.enableCache = source.enableCache;
        this.looping = source.looping;
        this.paused = source.paused;
        this.live = source.live;
        this.player = source.player;
        this.keepScreenOn = source.keepScreenOn;
        this.autoStart = source.autoStart;
    }

    public static class OptionsBuilder {

        private PlayerOptions options;

        public OptionsBuilder() {
            options = new PlayerOptions();
        }

        public OptionsBuilder withLowLatency() {
            options.lowLatency = true;
            return this;
        }

        public OptionsBuilder withMuted() {
            options.muted = true;
            return this;
        }

        public OptionsBuilder withCache() {
            options.enableCache = true;
            return this;
        }

        public OptionsBuilder withLooping() {
            options.looping = true;
            return this;
        }

        public OptionsBuilder withKeepScreenOn() {
            options.keepScreenOn = true;
            return this;
        }

        public OptionsBuilder withPlayer(PlayerBase player){
            options.player = player;
            return this;
        }

        public PlayerOptions build() {
            // Returns a copy, so later builder calls do not change objects already built.
            return new PlayerOptions(options);
        }
    }
}
