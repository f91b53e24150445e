package com.dratavan.xchat_android_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

/**
 * Plays short voice clips (a user's voice introduction) through the IM SDK's player, one at a
 * time: taking a new player stops the one before.
 */
public class AudioPlayAndRecordManager {

    private static final AudioPlayAndRecordManager INSTANCE = new AudioPlayAndRecordManager();

    private AudioPlayer audioPlayer;

    public static AudioPlayAndRecordManager getInstance() {
        return INSTANCE;
    }

    /** A player for path (may be set later with setDataSource) that play() and stopPlay() drive. */
    public AudioPlayer getAudioPlayer(Context context, String path, OnPlayListener listener) {
        stopPlay();
        audioPlayer = new AudioPlayer(context);
        if (path != null) {
            audioPlayer.setDataSource(path);
        }
        audioPlayer.setOnPlayListener(listener);
        return audioPlayer;
    }

    public void play() {
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            audioPlayer.start(AudioManager.STREAM_MUSIC);
        }
    }

    public void stopPlay() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }
}
