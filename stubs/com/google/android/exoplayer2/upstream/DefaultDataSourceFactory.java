// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (a media renderer; 2.9 is not served): nothing is read.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
