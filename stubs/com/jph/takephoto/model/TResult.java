// Stand-in for TakePhoto 4.x's TResult (a photo picker, not served): what a pick returns.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
