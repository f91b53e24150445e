// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No audio device here: start() reports prepared, then completed, on the main looper. */
public class AudioPlayer {
    private String path;
    private OnPlayListener listener;
    private boolean playing;

    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void start(int audioStreamType) {
        playing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = listener;
                if (l != null && playing) {
                    l.onPrepared();
                    l.onCompletion();
                }
                playing = false;
            }
        });
    }

    public void stop() {
        if (playing && listener != null) listener.onInterrupt();
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
