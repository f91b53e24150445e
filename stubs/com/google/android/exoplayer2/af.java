// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (a media renderer; 2.9 is not served): plays nothing, records what it is told.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.l;

public class af {

    private boolean playWhenReady;
    private l mediaSource;
    private boolean released;

    af() {
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** prepare */
    public void a(l mediaSource) {
        this.mediaSource = mediaSource;
    }

    /** release */
    public void j() {
        released = true;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public l getMediaSource() {
        return mediaSource;
    }

    public boolean isReleased() {
        return released;
    }
}
