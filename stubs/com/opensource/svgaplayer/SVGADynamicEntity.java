// Stand-in for SVGAPlayer's SVGADynamicEntity (a renderer, not served): the replacement images are not drawn.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGADynamicEntity {

    public void setDynamicImage(Bitmap bitmap, String forKey) {
    }
}
