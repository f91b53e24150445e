// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
