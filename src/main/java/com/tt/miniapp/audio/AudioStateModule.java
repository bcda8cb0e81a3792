package com.tt.miniapp.audio;

/**
 * The state a mini app sets on one of its audio players: source, autoplay, loop, whether the
 * ringer's mute applies, and the volume (0 to 1).
 */
public class AudioStateModule {
    public int audioId;
    public String src;
    public boolean autoplay;
    public boolean loop;
    public boolean obeyMuteSwitch;
    public float volume = 1.0F;
}
