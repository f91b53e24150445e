// Stand-in for SVGAPlayer's SVGACallback (a renderer, not served).
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** onPause */
    void a();

    /** onFinished */
    void b();

    /** onRepeat */
    void c();

    void onStep(int frame, double percentage);
}
