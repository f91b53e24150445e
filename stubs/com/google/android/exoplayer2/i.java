// Stand-in for ExoPlayer 2.9's ExoPlayerFactory (a media renderer; 2.9 is not served).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.d.c;

public final class i {

    private i() {
    }

    /** newSimpleInstance */
    public static af a(Context context, c trackSelector) {
        return new af();
    }
}
