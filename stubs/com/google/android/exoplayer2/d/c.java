// Stand-in for ExoPlayer 2.9's DefaultTrackSelector (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2.d;

public class c {
    public c(a.a_2 trackSelectionFactory) {
    }
}
