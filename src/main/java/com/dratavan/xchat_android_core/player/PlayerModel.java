package com.dratavan.xchat_android_core.player;

import com.dratavan.xchat_android_core.manager.RtcEngineManager;

/**
 * The background music mixed into my voice in a room (through the voice engine's audio mixing).
 */
public class PlayerModel {

    private static final PlayerModel INSTANCE = new PlayerModel();

    public static PlayerModel get() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return RtcEngineManager.get().isPlaying();
    }

    /** Stops the music, e.g. before the voice channel is joined again. */
    public void stop() {
        RtcEngineManager.get().stopAudioMixing();
    }
}
