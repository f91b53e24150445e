// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (a media renderer; 2.9 is not served): plays nothing, records what it is told.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {

    private boolean playWhenReady;
    private ExtractorMediaSource mediaSource;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void release() {
        released = true;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public ExtractorMediaSource getMediaSource() {
        return mediaSource;
    }

    public boolean isReleased() {
        return released;
    }
}
