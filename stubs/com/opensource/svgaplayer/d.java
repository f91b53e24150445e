// Stand-in for SVGAPlayer's SVGAParser under its shortened name (a renderer, not served): every parse posts an empty entity.
package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

public class d {

    /** ParseCompletion. */
    public interface c {
        void onComplete(f videoItem);

        void onError();
    }

    public d(Context context) {
    }

    /** Parses the file at the URL. */
    public void b(URL url, final c callback) {
        SVGAParser.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new f());
            }
        });
    }
}
