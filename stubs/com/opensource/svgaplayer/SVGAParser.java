// Stand-in for SVGAPlayer's SVGAParser (a renderer, not served): parses nothing; every parse posts an empty entity to the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /** Parses the file at the URL. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        parse(url, callback);
    }

    /** Parses an asset. */
    public void decodeFromAssets(String assetName, ParseCompletion callback) {
        parse(assetName, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(String assetName, ParseCompletion callback) {
        complete(callback);
    }

    private static void complete(final ParseCompletion callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
