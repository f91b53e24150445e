// Stand-in for TakePhoto 4.x's CropOptions (a photo picker, not served): nothing is picked, so nothing is cropped.
package com.jph.takephoto.model;

public class CropOptions {

    public static class Builder {
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
