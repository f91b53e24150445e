// Stand-in for TakePhoto 4.x's TContextWrap (a photo picker, not served): the activity a pick starts from.
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {

    private TContextWrap() {
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap();
    }
}
