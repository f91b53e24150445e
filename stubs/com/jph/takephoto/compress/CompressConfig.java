// Stand-in for TakePhoto 4.x's CompressConfig (a photo picker, not served): nothing is picked, so nothing is compressed.
package com.jph.takephoto.compress;

public class CompressConfig {

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
