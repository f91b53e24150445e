// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2.d;

import com.google.android.exoplayer2.upstream.j;

public class a {

    /** AdaptiveTrackSelection.Factory */
    public static class a_2 {
        public a_2(j bandwidthMeter) {
        }
    }
}
