// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
