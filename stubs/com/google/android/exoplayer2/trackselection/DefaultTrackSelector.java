// Stand-in for ExoPlayer 2.9's DefaultTrackSelector (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
